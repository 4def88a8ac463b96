package at.valdato.cobblemon_beams.beam

import net.minecraft.world.item.DyeColor

/** RGB values for the 16 vanilla dye colors, looked up by [DyeColor.getId]. */
object BeamPalette {
    /** Sentinel value meaning "no custom color set". 0 is WHITE so it's a valid color. */
    const val DEFAULT = -1

    /**
     * Components are 0..1 floats. All 16 dyes are present, so a valid DyeColor never misses.
     */
    private val COLORS = mapOf(
        DyeColor.WHITE to floatArrayOf(1.00f, 1.00f, 1.00f),
        DyeColor.ORANGE to floatArrayOf(1.00f, 0.50f, 0.05f),
        DyeColor.MAGENTA to floatArrayOf(1.00f, 0.20f, 0.90f),
        DyeColor.LIGHT_BLUE to floatArrayOf(0.35f, 0.75f, 1.00f),
        DyeColor.YELLOW to floatArrayOf(1.00f, 0.90f, 0.10f),
        DyeColor.LIME to floatArrayOf(0.50f, 1.00f, 0.15f),
        DyeColor.PINK to floatArrayOf(1.00f, 0.50f, 0.75f),
        DyeColor.GRAY to floatArrayOf(0.50f, 0.50f, 0.55f),
        DyeColor.LIGHT_GRAY to floatArrayOf(0.75f, 0.75f, 0.78f),
        DyeColor.CYAN to floatArrayOf(0.10f, 0.90f, 0.90f),
        DyeColor.PURPLE to floatArrayOf(0.60f, 0.15f, 1.00f),
        DyeColor.BLUE to floatArrayOf(0.20f, 0.35f, 1.00f),
        DyeColor.BROWN to floatArrayOf(0.65f, 0.40f, 0.15f),
        DyeColor.GREEN to floatArrayOf(0.15f, 0.70f, 0.20f),
        DyeColor.RED to floatArrayOf(1.00f, 0.10f, 0.10f),
        DyeColor.BLACK to floatArrayOf(0.30f, 0.05f, 0.45f),
    )

    /** RGB for [colorId], or null when it is negative (e.g. [DEFAULT]). */
    fun rgb(colorId: Int): FloatArray? {
        // Checked first so DEFAULT and any other negative id yield null and never reach
        // DyeColor.byId.
        if (colorId < 0) return null
        // Example: id 14 is DyeColor.RED's id, giving 1.0, 0.1, 0.1.
        return COLORS[DyeColor.byId(colorId)]
    }
}
