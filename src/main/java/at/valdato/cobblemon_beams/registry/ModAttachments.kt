/*
 * Registers an integer attachment that holds the beam color, which resolves only once REGISTRY is
 * added to the mod event bus.
 */
package at.valdato.cobblemon_beams.registry

import at.valdato.cobblemon_beams.beam.BeamPalette
import com.mojang.serialization.Codec
import net.neoforged.neoforge.attachment.AttachmentType
import net.neoforged.neoforge.registries.DeferredRegister
import net.neoforged.neoforge.registries.NeoForgeRegistries
import java.util.function.Supplier

object ModAttachments {
    val REGISTRY: DeferredRegister<AttachmentType<*>> =
        DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "cobblemon_beams")

    // Default -1 means no beam color set
    val BEAM_COLOR: Supplier<AttachmentType<Int>> = REGISTRY.register(
        "beam_color",
        Supplier {
            // Starts at BeamPalette.DEFAULT, is saved with Codec.INT, and copyOnDeath carries the
            // value over to the respawned player.
            AttachmentType
                .builder<Int>(Supplier { BeamPalette.DEFAULT })
                .serialize(Codec.INT)
                .copyOnDeath()
                .build()
        },
    )
}
