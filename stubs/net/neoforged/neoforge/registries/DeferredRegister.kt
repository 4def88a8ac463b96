// Stand-in for NeoForge (the host): deferred registers, filled when the loader posts the
// RegisterEvent of their registry on the mod bus.
package net.neoforged.neoforge.registries

import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.neoforged.bus.api.Event
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.attachment.AttachmentType
import java.util.function.Supplier

object NeoForgeRegistries {
    val ATTACHMENT_TYPES = ResourceKey<AttachmentType<*>>(ResourceLocation("neoforge", "attachment_types"))
}

class RegisterEvent(val registryKey: ResourceKey<*>) : Event()

class DeferredHolder<R, T : R>(val id: ResourceLocation, private val factory: Supplier<out T>) : Supplier<T> {
    private var value: T? = null

    internal fun bind() {
        value = factory.get()
    }

    override fun get() = value ?: error("$id is not registered yet")
}

class DeferredRegister<T> private constructor(private val registryKey: ResourceKey<T>, private val namespace: String) {
    val entries = mutableListOf<DeferredHolder<T, out T>>()

    /**
     * Duplicate names are kept here, while NeoForge rejects them.
     */
    fun <I : T> register(name: String, factory: Supplier<out I>) =
        DeferredHolder<T, I>(ResourceLocation(namespace, name), factory).also { entries += it }

    /**
     * This only binds the holders; unlike NeoForge, nothing is added to a registry.
     */
    fun register(bus: IEventBus) = bus.addListener { event: RegisterEvent ->
        if (event.registryKey == registryKey) entries.forEach { it.bind() }
    }

    companion object {
        fun <T> create(registryKey: ResourceKey<T>, namespace: String) = DeferredRegister(registryKey, namespace)
    }
}
