// Stand-in for Minecraft (the host): items, stacks, dyes and creative tabs.
package net.minecraft.world.item

import net.minecraft.network.chat.Component
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResultHolder
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.Level

/**
 * properties is ignored in this stub, while Minecraft's Item takes its settings from it.
 */
abstract class Item(properties: Properties) {
    class Properties

    interface TooltipContext

    /**
     * Both methods are abstract here, unlike in Minecraft's Item, where use passes by default and
     * appendHoverText adds nothing.
     */
    abstract fun use(level: Level, player: Player, hand: InteractionHand): InteractionResultHolder<ItemStack>

    abstract fun appendHoverText(stack: ItemStack, context: TooltipContext, tooltip: MutableList<Component>, flag: TooltipFlag)
}

interface TooltipFlag

class ItemStack(val item: Item, var count: Int = 1) {
    fun shrink(amount: Int) {
        count -= amount
    }
}

/** The 16 dyes in id order, each with the colour its textures are tinted with. */
enum class DyeColor(val textureDiffuseColor: Int) {
    WHITE(0xF0F0F0), ORANGE(0xF08020), MAGENTA(0xC040C0), LIGHT_BLUE(0x40A0E0),
    YELLOW(0xF0D030), LIME(0x80D020), PINK(0xF090B0), GRAY(0x505050),
    LIGHT_GRAY(0xA0A0A0), CYAN(0x20A0A0), PURPLE(0x8030B0), BLUE(0x3040A0),
    BROWN(0x805030), GREEN(0x507020), RED(0xB03030), BLACK(0x202020);

    val id: Int get() = ordinal

    fun getName() = name.lowercase()

    companion object {
        /** Ids out of range give WHITE. */
        fun byId(id: Int) = entries.getOrElse(id) { WHITE }
    }
}

class CreativeModeTab private constructor(val displayName: Component, private val generator: DisplayItemsGenerator) {
    fun interface Output {
        fun accept(item: Item)
    }

    fun interface DisplayItemsGenerator {
        fun accept(parameters: ItemDisplayParameters, output: Output)
    }

    class ItemDisplayParameters

    /** The stacks the generator lists, in its order. */
    fun getDisplayItems() = mutableListOf<ItemStack>().also { items ->
        generator.accept(ItemDisplayParameters()) { items += ItemStack(it) }
    }

    class Builder {
        private var title: Component? = null
        private var generator = DisplayItemsGenerator { _, _ -> }

        fun title(title: Component) = apply { this.title = title }
        fun displayItems(generator: DisplayItemsGenerator) = apply { this.generator = generator }
        fun build() = CreativeModeTab(title ?: error("a creative tab needs a title"), generator)
    }

    companion object {
        fun builder() = Builder()
    }
}
