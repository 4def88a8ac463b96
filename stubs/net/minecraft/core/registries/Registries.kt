// Stand-in for Minecraft (the host): the keys of the registries the mod fills.
package net.minecraft.core.registries

import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.CreativeModeTab
import net.minecraft.world.item.Item

object Registries {
    val ITEM = ResourceKey<Item>(ResourceLocation("minecraft", "item"))
    val CREATIVE_MODE_TAB = ResourceKey<CreativeModeTab>(ResourceLocation("minecraft", "creative_mode_tab"))
}
