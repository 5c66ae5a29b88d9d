// Stand-in for the core library's world helper: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class WorldHelper {
	public static boolean playerMayInteract(Player player, BlockPos pos) {
		return player.m_9236_().m_7966_(player, pos);
	}
}
