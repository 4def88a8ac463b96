package at.valdato.cobblemon_beams.beam

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** Client-side cache of each player's beam color. */
object ClientBeamColors {
    private val colors = ConcurrentHashMap<UUID, Int>()

    fun set(player: UUID, colorId: Int) {
        // Removing on negative makes an unset color look the same as an unknown player to rgb.
        if (colorId < 0) colors.remove(player) else colors[player] = colorId
    }

    /** The player's chosen RGB, or null if unset/unknown. */
    fun rgb(player: UUID?): FloatArray? = player?.let { colors[it] }?.let { BeamPalette.rgb(it) }

    fun clear() = colors.clear()
}
