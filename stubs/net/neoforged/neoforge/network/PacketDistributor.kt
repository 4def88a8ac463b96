// Stand-in for NeoForge's networking (the host): a payload sent to a player goes through the codec
// registered for its type, encoded and decoded, to the handler registered with playToClient.
package net.neoforged.neoforge.network

import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.player.Player

fun interface IPayloadHandler<T> {
    fun handle(payload: T, context: IPayloadContext)
}

interface IPayloadContext {
    fun player(): Player

    fun enqueueWork(task: Runnable) = task.run()
}

class PayloadRegistrar {
    fun <T : CustomPacketPayload> playToClient(
        type: CustomPacketPayload.Type<T>,
        codec: StreamCodec<ByteBuf, T>,
        handler: IPayloadHandler<T>,
    ) = apply {
        PacketDistributor.toClient[type] = { receiver, payload ->
            val buf = Unpooled.buffer()
            @Suppress("UNCHECKED_CAST")
            codec.encode(buf, payload as T)
            handler.handle(codec.decode(buf), object : IPayloadContext {
                override fun player() = receiver
            })
        }
    }
}

object PacketDistributor {
    internal val toClient = HashMap<CustomPacketPayload.Type<*>, (ServerPlayer, CustomPacketPayload) -> Unit>()

    /** Each payload sent, with the player it went to, in order. */
    val sent = mutableListOf<Pair<ServerPlayer, CustomPacketPayload>>()

    fun sendToPlayer(player: ServerPlayer, payload: CustomPacketPayload) {
        val deliver = toClient[payload.type()] ?: error("no to-client payload ${payload.type().id} is registered")
        sent += player to payload
        deliver(player, payload)
    }

    /** The players tracking [entity], and [entity] itself when it is a player. */
    fun sendToPlayersTrackingEntityAndSelf(entity: Entity, payload: CustomPacketPayload) {
        (entity.trackingPlayers + listOfNotNull(entity as? ServerPlayer)).forEach { sendToPlayer(it, payload) }
    }
}
