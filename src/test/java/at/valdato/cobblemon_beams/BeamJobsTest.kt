/*
 * Drives the mod through the stub host and checks what the stubs recorded: chat messages, played
 * sounds, payloads sent, tint colours and rendered vertices, as well as the client colour cache.
 * ModLoader loads the mod once per JVM, so registers and subscribers carry over between tests. The
 * payload log is shared and is cleared before each test. JUnit makes a new instance for each test
 * method, so the server level starts each test with no sounds, and each test also creates its own
 * players.
 */
package at.valdato.cobblemon_beams

import at.valdato.cobblemon_beams.beam.BeamColors
import at.valdato.cobblemon_beams.beam.BeamPalette
import at.valdato.cobblemon_beams.beam.ClientBeamColors
import at.valdato.cobblemon_beams.client.LightningBeamRenderer
import at.valdato.cobblemon_beams.network.BeamColorPayload
import at.valdato.cobblemon_beams.registry.ModAttachments
import at.valdato.cobblemon_beams.registry.ModItems
import com.mojang.blaze3d.vertex.BufferBuilder
import com.mojang.blaze3d.vertex.PoseStack
import io.netty.buffer.Unpooled
import net.minecraft.ChatFormatting
import net.minecraft.network.chat.Component
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.Entity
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
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.util.UUID

class BeamJobsTest {
    /**
     * Read once per instance. assertTranslated only checks that each key appears in quotes
     * somewhere in this text, not that it is a JSON key.
     */
    private val lang = javaClass.getResource("/assets/cobblemon_beams/lang/en_us.json")!!.readText()
    private val server = Level(isClientSide = false)

    @BeforeEach
    fun load() {
        ModLoader.load()
        PacketDistributor.sent.clear()
    }

    private fun assertTranslated(vararg keys: String) = keys.forEach { assertTrue("\"$it\"" in lang, it) }

    /**
     * The stack always starts at 2, so a consumed use reads 1 and a kept one still reads 2.
     */
    private fun use(player: Player, color: DyeColor, level: Level = server): Pair<InteractionResult, ItemStack> {
        val item = ModItems.allSplitters()[color.id]
        val stack = ItemStack(item, 2).also { player.hands[InteractionHand.MAIN_HAND] = it }
        return item.use(level, player, InteractionHand.MAIN_HAND).result to stack
    }

    /**
     * The defaults match the call in the example, so tests change only the argument they are
     * probing.
     */
    private fun render(owner: UUID?, length: Float = 3.5f, gameTime: Long = 100L, entityId: Int = 7) =
        BufferBuilder().also { buffer ->
            LightningBeamRenderer.render(PoseStack(), { buffer }, gameTime, entityId, owner, 0f, length, 0.2f, 0.4f, 1f)
        }.vertices

    @Test
    fun `loading fills the registers and registers the subscribers`() {
        val ids = ModItems.REGISTRY.entries.map { it.id.toString() }
        // The order matters: ids must follow DyeColor.entries, because allSplitters is indexed by
        // dye id.
        assertEquals(DyeColor.entries.map { "cobblemon_beams:${it.getName()}_beam_splitter" }, ids)
        assertEquals(1, ModItems.TABS.entries.size)
        // -1 is the attachment default and means no colour; the stub stores this default on the
        // first read.
        assertEquals(-1, ServerPlayer().getData(ModAttachments.BEAM_COLOR))
        // Each splitter has a tint handler, and no other item does.
        assertEquals(ModItems.allSplitters().toSet<Item>(), ModLoader.ITEM_COLORS.colors.keys)
    }

    @Test
    fun `using a splitter stores its dye and tells the player and its trackers`() {
        val player = ServerPlayer()
        val tracker = ServerPlayer().also { player.trackingPlayers += it }
        val bystander = ServerPlayer()
        val (result, stack) = use(player, DyeColor.RED)

        assertEquals(InteractionResult.CONSUME, result)
        // RED has id 14 (its ordinal), so the stored value is the dye id.
        assertEquals(14, BeamColors.get(player))
        val message = Component.translatable("message.cobblemon_beams.beam_color_set", Component.translatable("color.minecraft.red"))
        // true means the message went to the action bar.
        assertEquals(listOf(message to true), player.messages)
        assertTranslated(message.key)
        val pos = player.blockPosition()
        assertEquals(listOf(
            listOf(null, pos, SoundEvents.VAULT_INSERT_ITEM, SoundSource.PLAYERS, 1f, 1f),
            listOf(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.8f, 1.4f),
        ), server.sounds)
        assertEquals(1, stack.count)
        val payload = BeamColorPayload(player.uuid, 14)
        // Compared as sets, so the send order is not checked. The user and its tracker both
        // receive the payload.
        assertEquals(setOf(player to payload, tracker to payload), PacketDistributor.sent.toSet())
        assertTrue(PacketDistributor.sent.none { it.first == bystander })
        // The test takes no separate client step, so the cache holding palette entry 14 right
        // after use shows that the same JVM acts as both sides.
        assertArrayEquals(BeamPalette.rgb(14), ClientBeamColors.rgb(player.uuid))
    }

    @Test
    fun `sneaking use resets the colour and drops the client entry`() {
        val player = ServerPlayer()
        use(player, DyeColor.BLUE)
        player.isShiftKeyDown = true
        // A second use of the same dye while sneaking; the helper hands over a fresh stack of 2,
        // so a reset also costs one item.
        val (result, stack) = use(player, DyeColor.BLUE)

        assertEquals(InteractionResult.CONSUME, result)
        assertEquals(-1, BeamColors.get(player))
        assertEquals(Component.translatable("message.cobblemon_beams.beam_color_reset") to true, player.messages.last())
        assertTranslated("message.cobblemon_beams.beam_color_reset")
        // Two sounds per use, so the reset plays the same pair again.
        assertEquals(4, server.sounds.size)
        assertEquals(1, stack.count)
        assertEquals(BeamColorPayload(player.uuid, -1), PacketDistributor.sent.last().second)
        // A reset removes the cache entry rather than storing -1.
        assertNull(ClientBeamColors.rgb(player.uuid))
    }

    @Test
    fun `creative use keeps the item`() {
        val player = ServerPlayer().apply { abilities.instabuild = true }
        val (_, stack) = use(player, DyeColor.LIME)
        // LIME has id 5; creative use still stores the colour.
        assertEquals(DyeColor.LIME.id, BeamColors.get(player))
        assertEquals(2, stack.count)
    }

    @Test
    fun `client-side use stores and sends nothing`() {
        val player = Player()
        val client = Level(isClientSide = true)
        val (result, stack) = use(player, DyeColor.RED, client)

        // SUCCESS comes from the client branch of sidedSuccess.
        assertEquals(InteractionResult.SUCCESS, result)
        assertEquals(-1, BeamColors.get(player))
        assertTrue(player.messages.isEmpty() && client.sounds.isEmpty() && PacketDistributor.sent.isEmpty())
        assertEquals(2, stack.count)
    }

    @Test
    fun `login and tracking sync colours, logout clears the cache`() {
        val a = ServerPlayer()
        val b = ServerPlayer()
        // The stale entry 3 shows that login overwrites it: the player gets its own default -1,
        // and the cache entry is cleared.
        ClientBeamColors.set(a.uuid, 3)
        NeoForge.EVENT_BUS.post(PlayerEvent.PlayerLoggedInEvent(a))
        assertEquals(listOf(a to BeamColorPayload(a.uuid, -1)), PacketDistributor.sent)
        assertNull(ClientBeamColors.rgb(a.uuid))

        a.setData(ModAttachments.BEAM_COLOR, 5)
        // b starts tracking a, so b receives a's UUID with a's colour 5.
        NeoForge.EVENT_BUS.post(PlayerEvent.StartTracking(b, a))
        assertEquals(b to BeamColorPayload(a.uuid, 5), PacketDistributor.sent.last())
        assertArrayEquals(BeamPalette.rgb(5), ClientBeamColors.rgb(a.uuid))

        PacketDistributor.sent.clear()
        // The tracked target is not a player, so nothing is sent.
        NeoForge.EVENT_BUS.post(PlayerEvent.StartTracking(b, Entity()))
        assertTrue(PacketDistributor.sent.isEmpty())

        NeoForge.EVENT_BUS.post(ClientPlayerNetworkEvent.LoggingOut())
        assertNull(ClientBeamColors.rgb(a.uuid))
    }

    @Test
    fun `the payload travels as uuid then varint`() {
        val id = UUID(1L, 2L)
        val buf = Unpooled.buffer()
        BeamColorPayload.STREAM_CODEC.encode(buf, BeamColorPayload(id, -1))
        // 16 bytes for the UUID's two longs plus 5 for the varint. -1 has all 32 bits set, so the
        // loop writes four bytes with the high bit set and then a final byte holding the last 4
        // bits.
        assertEquals(21, buf.readableBytes())
        // The most significant bits come first, and for UUID(1, 2) they are 1.
        assertEquals(1L, buf.getLong(0))
        assertEquals(BeamColorPayload(id, -1), BeamColorPayload.STREAM_CODEC.decode(buf))
    }

    @Test
    fun `tooltip has the set line then the reset line`() {
        val item = ModItems.allSplitters()[0]
        val tooltip = mutableListOf<Component>()
        item.appendHoverText(ItemStack(item), object : Item.TooltipContext {}, tooltip, object : TooltipFlag {})
        assertEquals(listOf(
            Component.translatable("item.cobblemon_beams.beam_splitter.tooltip").withStyle(ChatFormatting.GRAY),
            Component.translatable("item.cobblemon_beams.beam_splitter.tooltip_reset").withStyle(ChatFormatting.DARK_GRAY),
        ), tooltip)
        // Both tooltip keys must exist in the language file.
        assertTranslated(*tooltip.map { it.key }.toTypedArray())
    }

    @Test
    fun `one tint handler colours layer 1 with the dye, other layers untinted`() {
        val colors = ModLoader.ITEM_COLORS.colors
        // All splitters share one handler instance.
        assertEquals(1, colors.values.toSet().size)
        for (item in ModItems.allSplitters()) {
            val tint = colors.getValue(item)
            // textureDiffuseColor has no alpha byte, so OR with 0xFF000000 makes it opaque; RED
            // 0xB03030 becomes 0xFFB03030.
            assertEquals(item.color.textureDiffuseColor or 0xFF000000.toInt(), tint.getColor(ItemStack(item), 1))
            // -1 is 0xFFFFFFFF, opaque white, which leaves the layer untinted.
            assertEquals(-1, tint.getColor(ItemStack(item), 0))
        }
    }

    @Test
    fun `the creative tab lists every splitter under a translated title`() {
        val tab = ModItems.TAB.get()
        // The tab lists exactly the splitters, in allSplitters order.
        assertEquals(ModItems.allSplitters().toList(), tab.getDisplayItems().map { it.item })
        // Item name keys are item.cobblemon_beams.<registry path>, for example
        // item.cobblemon_beams.red_beam_splitter.
        assertTranslated(tab.displayName.key, *ModItems.REGISTRY.entries.map { "item.cobblemon_beams.${it.id.path}" }.toTypedArray())
    }

    @Test
    fun `beam is tinted with the owner's colour around a white core`() {
        val owner = UUID.randomUUID()
        ClientBeamColors.set(owner, 14)
        val vertices = render(owner)
        // Length 3.5 is 10 segments: the outer tube's 160 vertices, then the core's 160.
        assertEquals(0, vertices.size % 16)
        // The outer tube carries the owner's palette colour at alpha 0.5; for id 14 the test
        // expects 1, 0.1, 0.1.
        assertTrue(vertices.take(160).all { it.drop(3) == listOf(1f, 0.1f, 0.1f, 0.5f) })
        // The core is opaque white whatever the owner's colour.
        assertTrue(vertices.subList(160, 320).all { it.drop(3) == listOf(1f, 1f, 1f, 1f) })
    }

    @Test
    fun `beam falls back to the default colour, draws nothing when too short and repeats per frame`() {
        // An owner with no cache entry and a null owner both fall back to the red, green and blue
        // passed in, which slice 3..5 reads.
        assertEquals(listOf(0.2f, 0.4f, 1f), render(UUID.randomUUID())[0].slice(3..5))
        assertEquals(listOf(0.2f, 0.4f, 1f), render(null)[0].slice(3..5))
        // 0.01 is too short for a single segment.
        assertTrue(render(null, length = 0.01f).isEmpty())
        // Copied to lists because FloatArray equality compares references. Game time 101 must
        // match 100, while entity id 8 must differ from 7, so the shape varies by entity but not
        // over this one-tick step.
        val same = render(null, gameTime = 101L).map { it.toList() }
        assertEquals(render(null, gameTime = 100L).map { it.toList() }, same)
        assertNotEquals(render(null, gameTime = 100L, entityId = 8).map { it.toList() }, same)
    }
}
