// Stand-in for Minecraft (the host): a translatable text, its arguments and its colour.
package net.minecraft.network.chat

import net.minecraft.ChatFormatting

data class Component(val key: String, val args: List<Any>, var style: ChatFormatting? = null) {
    fun withStyle(format: ChatFormatting) = apply { style = format }

    companion object {
        fun translatable(key: String, vararg args: Any) = Component(key, args.toList())
    }
}
