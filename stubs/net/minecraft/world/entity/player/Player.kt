// Stand-in for Minecraft (the host): a player, its abilities, its hands and the messages shown to it.
package net.minecraft.world.entity.player

import net.minecraft.network.chat.Component
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.Entity
import net.minecraft.world.item.ItemStack

class Abilities {
    var instabuild = false
}

open class Player : Entity() {
    val abilities = Abilities()
    var isShiftKeyDown = false
    val hands = HashMap<InteractionHand, ItemStack>()

    /** Each displayClientMessage: the text and whether it went to the action bar. */
    val messages = mutableListOf<Pair<Component, Boolean>>()

    fun getItemInHand(hand: InteractionHand) = hands.getValue(hand)

    fun displayClientMessage(message: Component, actionBar: Boolean) {
        messages += message to actionBar
    }
}
