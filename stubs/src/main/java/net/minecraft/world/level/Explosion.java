// Stand-in for Minecraft 1.20.1's Explosion (host): the blocks in its radius and whether it breaks them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

public class Explosion {
	private final boolean breaksBlocks;
	private final List<BlockPos> toBlow = new ArrayList<>();

	/**
	 * Lists the non-air blocks centred in the radius at once; Minecraft fills this list only in
	 * explode(), by casting rays.
	 */
	public Explosion(Level level, double x, double y, double z, float radius, boolean breaksBlocks) {
		this.breaksBlocks = breaksBlocks;
		for (BlockPos pos : BlockPos.m_121925_(BlockPos.m_274561_(x, y, z), (int) radius, (int) radius, (int) radius)) {
			double dx = pos.m_123341_() + 0.5D - x, dy = pos.m_123342_() + 0.5D - y, dz = pos.m_123343_() + 0.5D - z;
			if (dx * dx + dy * dy + dz * dz <= radius * radius && !level.m_8055_(pos).m_60795_()) {
				toBlow.add(pos);
			}
		}
	}

	public boolean m_254884_() { return breaksBlocks; }
	public List<BlockPos> m_46081_() { return toBlow; }
}
