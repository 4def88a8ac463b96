// Stand-in for Minecraft (the host): a seeded random source; the same seed gives the same draws.
package net.minecraft.util

import java.util.Random

class RandomSource private constructor(seed: Long) : Random(seed) {
    companion object {
        fun create(seed: Long) = RandomSource(seed)
    }
}
