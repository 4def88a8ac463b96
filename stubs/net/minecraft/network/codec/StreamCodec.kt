// Stand-in for Minecraft's network codecs (the host): they write to and read from a netty buffer.
package net.minecraft.network.codec

import io.netty.buffer.ByteBuf

interface StreamCodec<B, V> {
    fun encode(buf: B, value: V)
    fun decode(buf: B): V

    companion object {
        /** Writes the two fields in order with their codecs and reads them back in that order. */
        fun <B, C, T1, T2> composite(
            codec1: StreamCodec<B, T1>, getter1: (C) -> T1,
            codec2: StreamCodec<B, T2>, getter2: (C) -> T2,
            factory: (T1, T2) -> C,
        ): StreamCodec<B, C> = object : StreamCodec<B, C> {
            override fun encode(buf: B, value: C) {
                codec1.encode(buf, getter1(value))
                codec2.encode(buf, getter2(value))
            }

            override fun decode(buf: B) = factory(codec1.decode(buf), codec2.decode(buf))
        }
    }
}

object ByteBufCodecs {
    /** Seven bits a byte, the lowest first; a set high bit means more bytes follow. */
    val VAR_INT: StreamCodec<ByteBuf, Int> = object : StreamCodec<ByteBuf, Int> {
        override fun encode(buf: ByteBuf, value: Int) {
            var rest = value
            while (rest and 0x7F.inv() != 0) {
                buf.writeByte(rest and 0x7F or 0x80)
                rest = rest ushr 7
            }
            buf.writeByte(rest)
        }

        override fun decode(buf: ByteBuf): Int {
            var value = 0
            var shift = 0
            do {
                val byte = buf.readByte().toInt()
                value = value or (byte and 0x7F shl shift)
                shift += 7
            } while (byte and 0x80 != 0)
            return value
        }
    }
}
