// Stand-in for Minecraft with NeoForge's data attachments (the host): an entity, its attachments
// and the server players that currently track it.
package net.minecraft.world.entity

import net.minecraft.core.BlockPos
import net.minecraft.server.level.ServerPlayer
import net.neoforged.neoforge.attachment.AttachmentType
import java.util.UUID
import java.util.function.Supplier

open class Entity {
    val uuid: UUID = UUID.randomUUID()
    var position = BlockPos(0, 0, 0)
    val trackingPlayers = mutableSetOf<ServerPlayer>()
    private val attachments = HashMap<AttachmentType<*>, Any?>()

    fun blockPosition() = position

    /** The stored value; the type's default is stored on first read. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getData(type: Supplier<AttachmentType<T>>): T =
        attachments.getOrPut(type.get()) { type.get().defaultValue.get() } as T

    fun <T> setData(type: Supplier<AttachmentType<T>>, value: T) {
        attachments[type.get()] = value
    }
}
