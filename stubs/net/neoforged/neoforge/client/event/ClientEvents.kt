// Stand-in for NeoForge's client (the host): client events, on the game bus and on the mod bus.
package net.neoforged.neoforge.client.event

import net.minecraft.client.color.item.ItemColor
import net.neoforged.bus.api.Event
import net.minecraft.world.item.Item as ItemType

abstract class ClientPlayerNetworkEvent : Event() {
    class LoggingOut : ClientPlayerNetworkEvent()
}

abstract class RegisterColorHandlersEvent : Event() {
    class Item : RegisterColorHandlersEvent() {
        val colors = HashMap<ItemType, ItemColor>()

        fun register(color: ItemColor, vararg items: ItemType) = items.forEach { colors[it] = color }
    }
}
