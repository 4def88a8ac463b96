/*
 * Network payload that pairs a player UUID with a beam color id. TYPE names the channel, and
 * STREAM_CODEC writes and reads the two fields in their declared order, so sender and receiver
 * must share this codec.
 */
package at.valdato.cobblemon_beams.network

import io.netty.buffer.ByteBuf
import net.minecraft.core.UUIDUtil
import net.minecraft.network.codec.ByteBufCodecs
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation
import java.util.UUID

/** Carries a player's beam color id. */
data class BeamColorPayload(
    val player: UUID,
    val colorId: Int
) : CustomPacketPayload {


    override fun type(): CustomPacketPayload.Type<BeamColorPayload> {
        return TYPE
    }

    companion object {
        val TYPE: CustomPacketPayload.Type<BeamColorPayload> =
            CustomPacketPayload.Type(
                ResourceLocation.fromNamespaceAndPath(
                    "cobblemon_beams",
                    "beam_color")
            )

        /**
         * The UUID takes 16 bytes, and the var-int color takes one byte for 0 to 127 but five for
         * negative values such as -1.
         */
        val STREAM_CODEC: StreamCodec<ByteBuf, BeamColorPayload> =
            StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, BeamColorPayload::player,
                ByteBufCodecs.VAR_INT, BeamColorPayload::colorId,
                ::BeamColorPayload)
    }
}
