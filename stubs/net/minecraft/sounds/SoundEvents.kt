// Stand-in for Minecraft (the host): the sounds the mod plays.
package net.minecraft.sounds

class SoundEvent(val location: String)

enum class SoundSource { PLAYERS }

object SoundEvents {
    val VAULT_INSERT_ITEM = SoundEvent("minecraft:block.vault.insert_item")
    val AMETHYST_BLOCK_CHIME = SoundEvent("minecraft:block.amethyst_block.chime")
}
