/*
 * Sets up the mod at load time. It registers the item, creative tab and attachment registries on
 * the mod event bus, and registers a server-to-client beam color payload whose handler queues a
 * write into the client-side color cache. It also hooks two server events so clients learn stored
 * colors: a viewer receives a player's color when it starts tracking that player, and a joining
 * player receives their own.
 */
package at.valdato.cobblemon_beams

import at.valdato.cobblemon_beams.beam.BeamColors
import at.valdato.cobblemon_beams.beam.ClientBeamColors
import at.valdato.cobblemon_beams.network.BeamColorPayload
import at.valdato.cobblemon_beams.registry.ModAttachments
import at.valdato.cobblemon_beams.registry.ModItems
import net.minecraft.server.level.ServerPlayer
import net.neoforged.fml.common.Mod
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.entity.player.PlayerEvent
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger
import thedarkcolour.kotlinforforge.neoforge.KotlinModLoadingContext

@Mod(CobblemonBeams.ID)
object CobblemonBeams {
    const val ID = "cobblemon_beams"
    val LOGGER: Logger = LogManager.getLogger(ID)

    init {
        // The deferred registries must be attached to the mod bus during construction so their
        // entries are added when registration events fire.
        ModItems.REGISTRY.register(KotlinModLoadingContext.get().kEventBus)
        ModItems.TABS.register(KotlinModLoadingContext.get().kEventBus)
        ModAttachments.REGISTRY.register(KotlinModLoadingContext.get().kEventBus)

        // Register the payload on the mod bus (used by both sides).
        KotlinModLoadingContext.get().kEventBus.addListener { event: RegisterPayloadHandlersEvent ->
            event.registrar("1").playToClient(
                BeamColorPayload.TYPE,
                BeamColorPayload.STREAM_CODEC,
            ) { payload, context ->
                context.enqueueWork { ClientBeamColors.set(payload.player, payload.colorId) }
            }
        }

        // When someone starts seeing a player, tell them that player's color.
        NeoForge.EVENT_BUS.addListener { event: PlayerEvent.StartTracking ->
            val viewer = event.entity as? ServerPlayer ?: return@addListener
            // Tracking of non-player entities is ignored, so only players' colors are sent.
            val subject = event.target as? ServerPlayer ?: return@addListener
            BeamColors.syncTo(viewer, subject)
        }

        // Send a joining player their own color.
        NeoForge.EVENT_BUS.addListener { event: PlayerEvent.PlayerLoggedInEvent ->
            val player = event.entity as? ServerPlayer ?: return@addListener
            // Receiver and subject are the same player, so the client's cache holds its own color,
            // which the tracking listener above does not send.
            BeamColors.syncTo(player, player)
        }

        LOGGER.info("Cobblemon Beams loaded")
    }
}
