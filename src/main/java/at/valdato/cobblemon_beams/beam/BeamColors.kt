package at.valdato.cobblemon_beams.beam

import at.valdato.cobblemon_beams.network.BeamColorPayload
import at.valdato.cobblemon_beams.registry.ModAttachments
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.player.Player
import net.neoforged.neoforge.network.PacketDistributor

/** Server-side: set/read a player's beam color and broadcast changes to trackers. */
object BeamColors {
    /**
     * Negative values, such as BeamPalette.DEFAULT, mean no color.
     */
    fun get(player: Player): Int = player.getData(ModAttachments.BEAM_COLOR)

    fun set(player: ServerPlayer, colorId: Int) {
        player.setData(ModAttachments.BEAM_COLOR, colorId)
        // Reaches current trackers and the player only; later trackers get the stored value
        // through syncTo.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, BeamColorPayload(player.uuid, colorId))
    }

    /** Send [subject]'s current color to [receiver] (used on join and start-tracking). */
    fun syncTo(receiver: ServerPlayer, subject: ServerPlayer) {
        PacketDistributor.sendToPlayer(receiver, BeamColorPayload(subject.uuid, get(subject)))
    }
}
