// Stand-in for NeoForge (the host): the two sides a class may be loaded on.
package net.neoforged.api.distmarker

enum class Dist { CLIENT, DEDICATED_SERVER }
