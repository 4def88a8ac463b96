// Stand-in for Minecraft (the host): the math constant the renderer names.
package net.minecraft.util

object Mth {
    const val TWO_PI = 6.2831855f
}
