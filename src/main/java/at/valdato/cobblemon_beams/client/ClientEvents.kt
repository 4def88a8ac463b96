/*
 * Hooks the client-side logout event and empties the beam color cache that the lightning renderer
 * reads per owner, so no owner keeps a color from an earlier session.
 */
package at.valdato.cobblemon_beams.client

import at.valdato.cobblemon_beams.beam.ClientBeamColors
import net.neoforged.api.distmarker.Dist
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent

/**
 * Client-only framework events: clears the synced-beam-color cache on
 * disconnect.
 */
@EventBusSubscriber(modid = "cobblemon_beams", value = [Dist.CLIENT])
object ClientEvents {

    @SubscribeEvent
    fun onLoggingOut(event: ClientPlayerNetworkEvent.LoggingOut) {
        ClientBeamColors.clear()
    }
}
