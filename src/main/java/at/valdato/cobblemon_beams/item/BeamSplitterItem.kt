/*
 * Defines a dye-like item tied to one DyeColor. On the server, a right-click stores that color's
 * id as the player's beam color through BeamColors, and a sneaking right-click stores
 * BeamPalette.DEFAULT instead. In both cases the player gets an action-bar message, two sounds
 * play, and one item is used up outside creative mode.
 */
package at.valdato.cobblemon_beams.item

import at.valdato.cobblemon_beams.beam.BeamColors
import at.valdato.cobblemon_beams.beam.BeamPalette
import net.minecraft.ChatFormatting
import net.minecraft.network.chat.Component
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResultHolder
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.DyeColor
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.TooltipFlag
import net.minecraft.world.level.Level

/** Ein Dye-analoger Item: Rechtsklick → Beam-Farbe setzen; Shift+Rechtsklick → Reset. */

class BeamSplitterItem(val color: DyeColor, properties: Item.Properties) : Item(properties) {
    override fun use(level: Level, player: Player, hand: InteractionHand): InteractionResultHolder<ItemStack> {
        val stack = player.getItemInHand(hand)

        // Only the server applies the color, messages, sounds and shrinking, so the client never
        // applies the use a second time.
        if (player is ServerPlayer) {
            if (player.isShiftKeyDown) {
                // DEFAULT is the attachment default, meaning no beam color.
                BeamColors.set(player, BeamPalette.DEFAULT)
                player.displayClientMessage(
                    Component.translatable("message.cobblemon_beams.beam_color_reset"),
                    true,
                )
            } else {
                // Stores the dye's numeric id, so for example a red splitter sets 14.
                BeamColors.set(player, color.id)
                // Passing true shows the text in the action bar, with the color name taken from a
                // key such as color.minecraft.light_blue.
                player.displayClientMessage(
                    Component.translatable(
                        "message.cobblemon_beams.beam_color_set",
                        Component.translatable("color.minecraft.${color.getName()}"),
                    ),
                    true,
                )
            }

            // Sound-Feedback (Amethyst Chime = magisches “Applied”)
            level.playSound(
                null, player.blockPosition(),
                SoundEvents.VAULT_INSERT_ITEM,
                SoundSource.PLAYERS,
                1.0f, 1.0f
            )

            // Both sounds pass a null player, so every nearby client hears them, the user
            // included.
            level.playSound(
                null, player.blockPosition(),
                SoundEvents.AMETHYST_BLOCK_CHIME,
                SoundSource.PLAYERS,
                0.8f, 1.4f
            )

            // Verbrauchsmechanik wie ein echtes Dye:
            if (!player.abilities.instabuild)
                // Both the set branch and the reset branch reach this, so a reset also costs one
                // splitter.
                stack.shrink(1)
        }

        // Gives SUCCESS on the client, which swings the hand, and CONSUME on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide)
    }

    /**
     * Adds the same two lines for every stack and flag.
     */
    override fun appendHoverText(
        stack: ItemStack,
        context: TooltipContext,
        tooltip: MutableList<Component>,
        flag: TooltipFlag
    ) {
        tooltip.add(
            Component.translatable("item.cobblemon_beams.beam_splitter.tooltip")
                .withStyle(ChatFormatting.GRAY)
        )
        tooltip.add(
            Component.translatable("item.cobblemon_beams.beam_splitter.tooltip_reset")
                .withStyle(ChatFormatting.DARK_GRAY)
        )
    }
}
