// Stand-in for Minecraft (the host): the text colours the tooltips use.
package net.minecraft

enum class ChatFormatting { GRAY, DARK_GRAY }
