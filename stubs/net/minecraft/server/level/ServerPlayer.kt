// Stand-in for Minecraft's server (the host): a player on the server side.
package net.minecraft.server.level

import net.minecraft.world.entity.player.Player

class ServerPlayer : Player()
