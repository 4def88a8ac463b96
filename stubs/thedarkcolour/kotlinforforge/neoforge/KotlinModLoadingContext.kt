// Stand-in for Kotlin for Forge (the host's language loader): hands the mod its event bus.
package thedarkcolour.kotlinforforge.neoforge

import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.ModLoader

object KotlinModLoadingContext {
    fun get() = this

    val kEventBus: IEventBus get() = ModLoader.MOD_BUS
}
