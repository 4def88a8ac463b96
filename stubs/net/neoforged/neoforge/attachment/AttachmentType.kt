// Stand-in for NeoForge (the host): a data attachment type, its default and how the host keeps it.
package net.neoforged.neoforge.attachment

import com.mojang.serialization.Codec
import java.util.function.Supplier

class AttachmentType<T> private constructor(
    val defaultValue: Supplier<T>,
    val serializer: Codec<T>?,
    val copyOnDeath: Boolean,
) {
    class Builder<T>(private val defaultValue: Supplier<T>) {
        private var serializer: Codec<T>? = null
        private var copied = false

        fun serialize(codec: Codec<T>) = apply { serializer = codec }
        fun copyOnDeath() = apply { copied = true }
        fun build() = AttachmentType(defaultValue, serializer, copied)
    }

    companion object {
        fun <T> builder(defaultValue: Supplier<T>) = Builder(defaultValue)
    }
}
