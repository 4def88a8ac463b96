// Stand-in for NeoForge (the host): player events the server posts on the game bus.
package net.neoforged.neoforge.event.entity.player

import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.player.Player
import net.neoforged.bus.api.Event

abstract class PlayerEvent(val entity: Player) : Event() {
    /** [entity] starts seeing [target]. */
    class StartTracking(player: Player, val target: Entity) : PlayerEvent(player)

    class PlayerLoggedInEvent(player: Player) : PlayerEvent(player)
}
