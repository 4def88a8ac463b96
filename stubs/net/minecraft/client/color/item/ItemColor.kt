// Stand-in for Minecraft's client (the host): the tint of one layer of an item stack.
package net.minecraft.client.color.item

import net.minecraft.world.item.ItemStack

fun interface ItemColor {
    fun getColor(stack: ItemStack, tintIndex: Int): Int
}
