// Plays the host's part for one short session: load the mod, two players, the splitters used,
// a beam drawn, a client logout. Everything printed is computed by the mod's own code.
package example

import at.valdato.cobblemon_beams.beam.BeamColors
import at.valdato.cobblemon_beams.beam.ClientBeamColors
import at.valdato.cobblemon_beams.client.LightningBeamRenderer
import at.valdato.cobblemon_beams.item.BeamSplitterItem
import at.valdato.cobblemon_beams.registry.ModItems
import com.mojang.blaze3d.vertex.BufferBuilder
import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.network.chat.Component
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvent
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.DyeColor
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.TooltipFlag
import net.minecraft.world.level.Level
import net.neoforged.fml.ModLoader
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.entity.player.PlayerEvent
import net.neoforged.neoforge.network.PacketDistributor

fun main() {
    ModLoader.load()
    val server = Level(isClientSide = false)
    val alice = ServerPlayer()
    val bob = ServerPlayer()
    NeoForge.EVENT_BUS.post(PlayerEvent.PlayerLoggedInEvent(alice))
    // Tracking is set on the stub players before each StartTracking post, so the tracker sets
    // agree with the events that were fired.
    bob.trackingPlayers += alice
    NeoForge.EVENT_BUS.post(PlayerEvent.StartTracking(alice, bob))
    alice.trackingPlayers += bob
    NeoForge.EVENT_BUS.post(PlayerEvent.StartTracking(bob, alice))

    val splitters = ModItems.allSplitters()
    // Puts a stack of count splitters of the given dye in the main hand, uses it and prints the
    // result with the count before and after. Indexing by color.id works because the splitters are
    // registered in dye id order.
    fun use(player: Player, level: Level, color: DyeColor, count: Int): ItemStack {
        val stack = ItemStack(splitters[color.id], count)
        player.hands[InteractionHand.MAIN_HAND] = stack
        val result = splitters[color.id].use(level, player, InteractionHand.MAIN_HAND)
        println("use ${color.getName()} splitter -> ${result.result}, stack count $count -> ${stack.count}")
        return stack
    }
    use(alice, server, DyeColor.RED, 2)
    // instabuild is creative mode; the tests expect bob's stack to keep its count.
    bob.abilities.instabuild = true
    use(bob, server, DyeColor.BLUE, 1)
    // With sneak held, the second blue use resets the colour; the tests expect -1 afterwards.
    bob.isShiftKeyDown = true
    use(bob, server, DyeColor.BLUE, 1)
    // A plain Player in a client-side level; the tests expect SUCCESS here, with nothing stored,
    // played or sent.
    use(Player(), Level(isClientSide = true), DyeColor.GREEN, 1)

    println("stored: alice ${BeamColors.get(alice)}, bob ${BeamColors.get(bob)}")
    println("alice messages: ${alice.messages}")
    println("bob messages: ${bob.messages}")
    // Each recorded sound holds the playSound arguments in order, so index 2 is the SoundEvent and
    // index 4 is the volume.
    println("sounds: ${server.sounds.map { (it[2] as SoundEvent).location to it[4] }}")
    // Each entry is a recipient and a payload; any recipient other than alice is labelled bob.
    PacketDistributor.sent.forEach { (to, payload) -> println("payload to ${if (to === alice) "alice" else "bob"}: $payload") }
    // rgb gives null for a UUID with no entry, so a reset colour prints as null.
    println("client cache: alice ${ClientBeamColors.rgb(alice.uuid)?.toList()}, bob ${ClientBeamColors.rgb(bob.uuid)?.toList()}")

    val red = splitters[DyeColor.RED.id]
    val tooltip = mutableListOf<Component>()
    red.appendHoverText(ItemStack(red), object : Item.TooltipContext {}, tooltip, object : TooltipFlag {})
    println("tooltip: $tooltip")
    // getValue throws if no tint handler was registered for the red splitter.
    val tint = ModLoader.ITEM_COLORS.colors.getValue(red)
    // %08X keeps the alpha byte visible. The tests expect layer 0 to be FFFFFFFF and layer 1 the
    // dye colour with full alpha.
    println("red tint: layer 0 %08X, layer 1 %08X".format(tint.getColor(ItemStack(red), 0), tint.getColor(ItemStack(red), 1)))
    val tab = ModItems.TAB.get()
    println("tab ${tab.displayName.key}: ${tab.getDisplayItems().map { (it.item as BeamSplitterItem).color.getName() }}")

    val buffer = BufferBuilder()
    LightningBeamRenderer.render(PoseStack(), { buffer }, 100L, 7, alice.uuid, 0f, 3.5f, 0.2f, 0.4f, 1f)
    // A length of 3.5 gives 160 outer vertices, so index 160 is the first core vertex. drop(3)
    // leaves its red, green, blue and alpha.
    println("beam: ${buffer.vertices.size} vertices, outer ${buffer.vertices.first().drop(3)}, core ${buffer.vertices[160].drop(3)}")

    // The client's logout event empties the whole colour cache, so alice's entry prints null.
    NeoForge.EVENT_BUS.post(ClientPlayerNetworkEvent.LoggingOut())
    println("client cache after logout: alice ${ClientBeamColors.rgb(alice.uuid)?.toList()}")
}
