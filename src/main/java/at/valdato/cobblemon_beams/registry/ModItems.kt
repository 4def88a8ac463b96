/*
 * Declares the mod's items and creative tab through two deferred registers under the
 * cobblemon_beams namespace: one splitter per dye, and a tab that lists them all. Entries are
 * suppliers that are only bound once the host posts its register events, so allSplitters belongs
 * after loading. It returns the items in dye id order, which is why callers index its result by
 * DyeColor.id.
 */
package at.valdato.cobblemon_beams.registry

import at.valdato.cobblemon_beams.item.BeamSplitterItem
import net.minecraft.core.registries.Registries
import net.minecraft.network.chat.Component
import net.minecraft.world.item.CreativeModeTab
import net.minecraft.world.item.DyeColor
import net.minecraft.world.item.Item
import net.neoforged.neoforge.registries.DeferredRegister
import java.util.function.Supplier

object ModItems {
    val REGISTRY: DeferredRegister<Item> =
        DeferredRegister.create(Registries.ITEM, "cobblemon_beams")

    val TABS: DeferredRegister<CreativeModeTab> =
        DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "cobblemon_beams")

    // One splitter per dye, in dye id order, registered as <dye>_beam_splitter.
    val SPLITTERS: List<Supplier<BeamSplitterItem>> = DyeColor.entries.map { color ->
        REGISTRY.register("${color.getName()}_beam_splitter", Supplier { BeamSplitterItem(color, Item.Properties()) })
    }

    val TAB: Supplier<CreativeModeTab> = TABS.register(
        "beam_splitters",
        Supplier {
            CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.cobblemon_beams"))
                .displayItems { _, output -> allSplitters().forEach(output::accept) }
                .build()
        },
    )

    /**
     * Builds a new array on each call from the bound suppliers.
     */
    fun allSplitters(): Array<BeamSplitterItem> = SPLITTERS.map { it.get() }.toTypedArray()
}
