// Stand-in for Minecraft (the host): block positions and the UUID wire codec.
package net.minecraft.core

import io.netty.buffer.ByteBuf
import net.minecraft.network.codec.StreamCodec
import java.util.UUID

data class BlockPos(val x: Int, val y: Int, val z: Int)

object UUIDUtil {
    /** Two longs, the most significant bits first. */
    val STREAM_CODEC: StreamCodec<ByteBuf, UUID> = object : StreamCodec<ByteBuf, UUID> {
        override fun encode(buf: ByteBuf, value: UUID) {
            buf.writeLong(value.mostSignificantBits).writeLong(value.leastSignificantBits)
        }

        override fun decode(buf: ByteBuf) = UUID(buf.readLong(), buf.readLong())
    }
}
