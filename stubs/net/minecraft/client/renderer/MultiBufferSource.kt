// Stand-in for Minecraft's renderer (the host): hands out a vertex buffer per render type.
package net.minecraft.client.renderer

import com.mojang.blaze3d.vertex.VertexConsumer

fun interface MultiBufferSource {
    fun getBuffer(type: RenderType): VertexConsumer
}

class RenderType private constructor(val name: String) {
    companion object {
        private val LIGHTNING = RenderType("lightning")

        fun lightning() = LIGHTNING
    }
}
