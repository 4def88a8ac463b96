package at.valdato.cobblemon_beams.client

import at.valdato.cobblemon_beams.beam.ClientBeamColors
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.blaze3d.vertex.VertexConsumer
import java.util.UUID
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.util.Mth
import net.minecraft.util.RandomSource
import org.joml.Matrix4f
import org.joml.Vector3f

/**
 * Procedural, deterministic lightning bolt.
 *
 * The bolt is built in local space, growing straight up along +Y from the muzzle
 * height. It consists of a jagged main stroke plus up to [MAX_BRANCHES] short
 * branches that fork off mid-shaft. The shape is driven purely by the game time
 * and the beam entity id, and is redrawn every [FLICKER_TICKS] ticks.
 *
 * Geometry: each segment is a four-sided tube (four quads per segment), drawn with
 * the lightning render type — a colored outer shaft and a white core.
 */
object LightningBeamRenderer {

    /** Half-width of the outer (owner color) shaft, blocks. */
    const val OUTER_WIDTH = 0.15f
    /** Outer shaft opacity. */
    const val OUTER_ALPHA = 0.5f
    /** Half-width of the white core, blocks. */
    const val INNER_WIDTH = 0.04f
    const val INNER_ALPHA = 1.0f

    /** Target jagged segment length along the main stroke, blocks. */
    const val SEGMENT_LENGTH = 0.35f
    /** Max side-step amplitude of the main stroke, blocks. */
    const val JITTER = 0.14f

    /** Redraw the zig-zag every N game ticks (classic "dancing bolt" flicker). */
    const val FLICKER_TICKS = 2L

    /** Per-frame chance that a branch forks off the main stroke. */
    const val BRANCH_CHANCE = 0.55f
    const val MAX_BRANCHES = 2
    /** Branch length range, blocks. */
    const val BRANCH_MIN_LENGTH = 0.25f
    const val BRANCH_MAX_LENGTH = 0.75f
    const val BRANCH_OUTER_WIDTH = 0.07f
    const val BRANCH_INNER_WIDTH = 0.02f
    const val BRANCH_ALPHA_SCALE = 0.7f

    /**
     * Draws one bolt along the local +Y axis, from (0,[yOffset],0) to
     * (0,[yOffset]+[length],0).
     *
     * The whole bolt is tinted with the owner's synced splitter beam color
     * ([ownerId]); [defaultRed]/[defaultGreen]/[defaultBlue] apply while no color is
     * known for that owner.
     */
    @JvmStatic
    fun render(
        poseStack: PoseStack,
        buffer: MultiBufferSource,
        gameTime: Long,
        entityId: Int,
        ownerId: UUID?,
        yOffset: Float,
        length: Float,
        defaultRed: Float,
        defaultGreen: Float,
        defaultBlue: Float
    ) {
        if (length <= 0.01f) return

        val synced = ClientBeamColors.rgb(ownerId)
        val red = synced?.get(0) ?: defaultRed
        val green = synced?.get(1) ?: defaultGreen
        val blue = synced?.get(2) ?: defaultBlue

        val consumer = buffer.getBuffer(RenderType.lightning())
        val pose = poseStack.last().pose()

        // Deterministic per (beam, refresh-frame): stable between ticks, flickers over time.
        val frame = gameTime / FLICKER_TICKS
        // Infix xor binds looser than *, so this is (frame*c1) xor (id*c2). Different entity ids
        // give different bolts in the same frame.
        val random = RandomSource.create(
            frame * 0x5DEECE66DL xor entityId.toLong() * -0x61C8864680B583EBL
        )

        // Example: length 3.5 gives 10 segments. Length 0.3 rounds to 1 and is raised to 2. Beyond
        // about 14 blocks the cap of 40 keeps the vertex count bounded.
        val segments = (length / SEGMENT_LENGTH).roundToInt().coerceIn(2, 40)
        // segments+1 points; the two endpoints stay on the axis with no jitter.
        val points = Array(segments + 1) { Vector3f() }
        points[0].set(0f, yOffset, 0f)
        points[segments].set(0f, yOffset + length, 0f)
        for (i in 1 until segments) {
            val t = i / segments.toFloat()
            // Amplitude peaks mid-shaft and pins to the two endpoints, so the bolt leaves
            // straight at the muzzle and lands cleanly on the target.
            val envelope = min(1f, min(t * 4f, (1f - t) * 4f))
            val amp = JITTER * envelope
            points[i].set(
                (random.nextFloat() * 2f - 1f) * amp,
                yOffset + length * t,
                (random.nextFloat() * 2f - 1f) * amp
            )
        }

        val outerWidths = FloatArray(points.size) { OUTER_WIDTH }
        val coreWidths = FloatArray(points.size) { INNER_WIDTH }
        val outerAlphas = FloatArray(points.size) { OUTER_ALPHA }
        val coreAlphas = FloatArray(points.size) { INNER_ALPHA }
        drawBolt(consumer, pose, points, outerWidths, outerAlphas, red, green, blue)
        drawBolt(consumer, pose, points, coreWidths, coreAlphas, 1f, 1f, 1f)

        // Branches: a few short forks at random heights along the main stroke, tapering
        // out and away from the shaft.
        if (segments >= 3) {
            repeat(MAX_BRANCHES) {
                // The random calls run in a fixed order, so the same seed always yields the same
                // branches. A skipped branch uses up one float, which shifts later draws.
                if (random.nextFloat() >= BRANCH_CHANCE) return@repeat
                // The fork point is an interior point, never the first or last.
                val begin = 1 + random.nextInt(segments - 1)
                val origin = points[begin]
                val angle = random.nextFloat() * Mth.TWO_PI
                val dir = Vector3f(
                    cos(angle),
                    -0.2f + random.nextFloat(), // sideways/diagonal out, with a slight downward-to-upward tilt
                    sin(angle)
                ).normalize()
                val branchLength = BRANCH_MIN_LENGTH + random.nextFloat() * (BRANCH_MAX_LENGTH - BRANCH_MIN_LENGTH)
                // Two or three segments.
                val branchSegments = 2 + random.nextInt(2)
                val branch = Array(branchSegments + 1) { Vector3f() }
                branch[0].set(origin)
                for (i in 1..branchSegments) {
                    val t = i / branchSegments.toFloat()
                    val amp = JITTER * 0.6f
                    branch[i].set(dir).mul(branchLength * t).add(origin)
                        .add(
                            (random.nextFloat() * 2f - 1f) * amp,
                            (random.nextFloat() * 2f - 1f) * amp,
                            (random.nextFloat() * 2f - 1f) * amp
                        )
                }
                // Example with 3 segments: 1, 0.717, 0.433, 0.15.
                val taper = FloatArray(branch.size) { idx -> 1f - (idx / branchSegments.toFloat()) * 0.85f } // full width at the fork, thin tip
                val branchOuterWidth = FloatArray(branch.size) { idx -> BRANCH_OUTER_WIDTH * taper[idx] }
                val branchCoreWidth = FloatArray(branch.size) { idx -> BRANCH_INNER_WIDTH * taper[idx] }
                val branchOuterAlpha = FloatArray(branch.size) { idx -> OUTER_ALPHA * BRANCH_ALPHA_SCALE * taper[idx] }
                val branchCoreAlpha = FloatArray(branch.size) { idx -> INNER_ALPHA * BRANCH_ALPHA_SCALE * taper[idx] }
                drawBolt(consumer, pose, branch, branchOuterWidth, branchOuterAlpha, red, green, blue)
                drawBolt(consumer, pose, branch, branchCoreWidth, branchCoreAlpha, 1f, 1f, 1f)
            }
        }
    }

    /**
     * Draws a four-sided tube along [points]: four quads per segment, each spanning
     * the cross sections at the segment's two ends. [widths] and [alpha] are per point.
     */
    private fun drawBolt(
        consumer: VertexConsumer, pose: Matrix4f, points: Array<Vector3f>,
        widths: FloatArray, alpha: FloatArray, red: Float, green: Float, blue: Float
    ) {
        val count = points.size
        // Fewer than two points form no segment.
        if (count < 2) return

        // Helper axis for building the cross-section frames: X when the bolt runs mostly
        // along Y, otherwise Y.
        val overall = Vector3f(points[count - 1]).sub(points[0])
        // The helper axis must not run along the bolt, or the cross products below collapse.
        val helperAxis = if (abs(overall.y) >= max(abs(overall.x), abs(overall.z))) {
            Vector3f(1f, 0f, 0f)
        } else {
            Vector3f(0f, 1f, 0f)
        }
        val side1 = Vector3f()
        val side2 = Vector3f()
        val miter = Vector3f()
        val scratch = Vector3f()
        // Per point: two unit vectors perpendicular to the local bolt direction that
        // span the cross section.
        val side1s = Array(count) { Vector3f() }
        val side2s = Array(count) { Vector3f() }

        for (i in 0 until count) {
            miter.set(0f)
            // Adds the incoming and outgoing unit directions, giving a miter direction that
            // bisects the bend. Endpoints get only one term.
            if (i > 0) miter.add(scratch.set(points[i]).sub(points[i - 1]).normalize())
            if (i < count - 1) miter.add(scratch.set(points[i + 1]).sub(points[i]).normalize())
            if (miter.lengthSquared() < 1e-8f) miter.set(0f, 1f, 0f) else miter.normalize() // zig-zag apex: fall back to +Y
            side1.set(miter).cross(helperAxis)
            // The miter runs parallel to the helper axis, so the cross product is near zero;
            // retry with the other axis.
            if (side1.lengthSquared() < 1e-6f) side1.set(miter).cross(if (helperAxis.y != 0f) Vector3f(1f, 0f, 0f) else Vector3f(0f, 1f, 0f))
            side1.normalize()
            side2.set(miter).cross(side1).normalize() // cross of mutually perpendicular units — already unit length
            side1s[i].set(side1)
            side2s[i].set(side2)
        }

        val q0 = Vector3f()
        val q1 = Vector3f()
        val q2 = Vector3f()
        val q3 = Vector3f()
        for (i in 0 until count - 1) {
            val j = i + 1
            for (side in 0 until 4) {
                // Corners side and side+1 at point i, then side+1 and side at j, form one wall of
                // the tube. Side 3 with side+1 = 4 wraps to corner 0 through k and 3.
                corner(q0, points[i], side2s[i], side1s[i], widths[i], side)
                corner(q1, points[i], side2s[i], side1s[i], widths[i], side + 1)
                corner(q2, points[j], side2s[j], side1s[j], widths[j], side + 1)
                corner(q3, points[j], side2s[j], side1s[j], widths[j], side)
                vertex(consumer, pose, q0, red, green, blue, alpha[i])
                vertex(consumer, pose, q1, red, green, blue, alpha[i])
                vertex(consumer, pose, q2, red, green, blue, alpha[j])
                vertex(consumer, pose, q3, red, green, blue, alpha[j])
            }
        }
    }

    /** Corner [k] of the cross section `center ± width*side1 ± width*side2`, cycling the four signs. */
    private fun corner(
        out: Vector3f, center: Vector3f, side1: Vector3f, side2: Vector3f, width: Float, k: Int
    ): Vector3f {
        // Infix `and` binds tighter than `<`. Signs for k = 0..3: (+,+), (+,-), (-,-), (-,+).
        // Neighbouring k differ in one sign, so consecutive corners are adjacent around the
        // square.
        val s1 = if (k and 3 < 2) width else -width
        val s2 = if ((k and 3) == 0 || (k and 3) == 3) width else -width
        return out.set(center).fma(s1, side1).fma(s2, side2)
    }

    private fun vertex(
        consumer: VertexConsumer, pose: Matrix4f, p: Vector3f,
        r: Float, g: Float, b: Float, a: Float
    ) {
        // The lightning render type takes only position and color per vertex.
        consumer.addVertex(pose, p.x, p.y, p.z).setColor(r, g, b, a)
    }
}
