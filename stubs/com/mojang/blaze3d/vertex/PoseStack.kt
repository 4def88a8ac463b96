// Stand-in for Blaze3D (the host's renderer): the pose stack and a vertex buffer that keeps what it is given.
package com.mojang.blaze3d.vertex

import org.joml.Matrix4f
import org.joml.Vector3f

class PoseStack {
    private val pose = Pose()

    fun last() = pose

    class Pose {
        private val matrix = Matrix4f()

        fun pose() = matrix
    }
}

interface VertexConsumer {
    fun addVertex(pose: Matrix4f, x: Float, y: Float, z: Float): VertexConsumer
    fun setColor(red: Float, green: Float, blue: Float, alpha: Float): VertexConsumer
}

class BufferBuilder : VertexConsumer {
    /** x, y, z through the pose, then red, green, blue, alpha. */
    val vertices = mutableListOf<FloatArray>()

    override fun addVertex(pose: Matrix4f, x: Float, y: Float, z: Float) = apply {
        val p = pose.transformPosition(x, y, z, Vector3f())
        vertices += floatArrayOf(p.x, p.y, p.z, 0f, 0f, 0f, 0f)
    }

    override fun setColor(red: Float, green: Float, blue: Float, alpha: Float) = apply {
        floatArrayOf(red, green, blue, alpha).copyInto(vertices.last(), 3)
    }
}
