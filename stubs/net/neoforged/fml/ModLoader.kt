// Stand-in for NeoForge's mod loading with Kotlin for Forge (the host, a client with its own server):
// finds the @Mod and @EventBusSubscriber objects among the compiled classes, constructs the mod,
// registers the subscribers and posts the start-up events on the mod bus.
package net.neoforged.fml

import net.minecraft.core.registries.Registries
import net.neoforged.bus.api.BusBuilder
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.fml.common.Mod
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent
import net.neoforged.neoforge.registries.NeoForgeRegistries
import net.neoforged.neoforge.registries.RegisterEvent
import java.nio.file.Files
import java.nio.file.Paths

object ModLoader {
    init {
        // The host's log set-up: info lines reach the console.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory")
        System.setProperty("org.apache.logging.log4j.simplelog.level", "INFO")
    }

    val MOD_BUS = BusBuilder.builder().build()

    /** The item colours the mod registered, as the client keeps them. */
    val ITEM_COLORS = RegisterColorHandlersEvent.Item()

    private val loaded by lazy {
        val root = Paths.get(ModLoader::class.java.protectionDomain.codeSource.location.toURI())
        val classes = Files.walk(root).use { paths ->
            paths.filter { it.toString().endsWith(".class") }.map { path ->
                val name = root.relativize(path).toString().removeSuffix(".class").replace('/', '.')
                Class.forName(name, false, ModLoader::class.java.classLoader)
            }.toList()
        }
        // A Kotlin object is its INSTANCE; reading it constructs the object.
        classes.filter { it.isAnnotationPresent(Mod::class.java) }.forEach { it.getField("INSTANCE").get(null) }
        for (subscriber in classes) {
            val bus = subscriber.getAnnotation(EventBusSubscriber::class.java)?.bus ?: continue
            val instance = subscriber.getField("INSTANCE").get(null)
            (if (bus == EventBusSubscriber.Bus.MOD) MOD_BUS else NeoForge.EVENT_BUS).register(instance)
        }
        listOf(NeoForgeRegistries.ATTACHMENT_TYPES, Registries.ITEM, Registries.CREATIVE_MODE_TAB)
            .forEach { MOD_BUS.post(RegisterEvent(it)) }
        MOD_BUS.post(RegisterPayloadHandlersEvent())
        MOD_BUS.post(ITEM_COLORS)
    }

    /** Loads the mods once per JVM; later calls find them loaded. */
    fun load() = loaded
}
