/*
 * Registers one item color handler on the client mod bus for all splitter items; the handler tints
 * only layer 1 with the splitter's color.
 */
package at.valdato.cobblemon_beams.client

import at.valdato.cobblemon_beams.item.BeamSplitterItem
import at.valdato.cobblemon_beams.registry.ModItems
import net.minecraft.client.color.item.ItemColor
import net.neoforged.api.distmarker.Dist
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent

@EventBusSubscriber(modid = "cobblemon_beams", value = [Dist.CLIENT], bus = EventBusSubscriber.Bus.MOD)
object ClientSetup {

    /**
     * Tint layer 1 = the splitter color's diffuse tint, forced to full alpha;
     * every other layer stays untinted.
     */
    @SubscribeEvent
    fun onRegisterItemColors(event: RegisterColorHandlersEvent.Item) {
        val tint = ItemColor { stack, layer ->
            val splitter = stack.item as? BeamSplitterItem
            // Any other layer, or a stack whose item is not a splitter, gets -1 (all bits set,
            // opaque white), which leaves the texture unchanged.
            if (layer == 1 && splitter != null) {
                // ORs in 0xFF000000 so the returned ARGB int always has full alpha, e.g. 0x3AB3DA
                // becomes 0xFF3AB3DA.
                splitter.color.textureDiffuseColor or 0xFF000000.toInt()
            } else {
                -1
            }
        }
        // The spread passes the allSplitters array as varargs, so each splitter item shares this
        // one handler.
        event.register(tint, *ModItems.allSplitters())
    }
}
