// Stand-in for Minecraft (the host): hands and the result of using an item.
package net.minecraft.world

enum class InteractionHand { MAIN_HAND }

enum class InteractionResult { SUCCESS, CONSUME }

data class InteractionResultHolder<T>(val result: InteractionResult, val obj: T) {
    companion object {
        /** SUCCESS on the client, where the arm swings; CONSUME on the server. */
        fun <T> sidedSuccess(obj: T, isClientSide: Boolean) =
            InteractionResultHolder(if (isClientSide) InteractionResult.SUCCESS else InteractionResult.CONSUME, obj)
    }
}
