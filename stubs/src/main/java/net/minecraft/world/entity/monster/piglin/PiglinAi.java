// Stand-in for Minecraft 1.20.1's PiglinAi (host): there are no piglins in this world.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.player.Player;

public final class PiglinAi {
	private PiglinAi() {
	}

	public static void m_34873_(Player player, boolean onlyIfSeen) {
	}
}
