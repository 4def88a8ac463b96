// Stand-in for Minecraft (the host): a level, client or server side, and the sounds played in it.
package net.minecraft.world.level

import net.minecraft.core.BlockPos
import net.minecraft.sounds.SoundEvent
import net.minecraft.sounds.SoundSource
import net.minecraft.world.entity.player.Player

class Level(val isClientSide: Boolean) {
    /** Each playSound call's arguments, in order. */
    val sounds = mutableListOf<List<Any?>>()

    fun playSound(player: Player?, pos: BlockPos, sound: SoundEvent, source: SoundSource, volume: Float, pitch: Float) {
        sounds += listOf(player, pos, sound, source, volume, pitch)
    }
}
