// Stand-in for Minecraft 1.20.1's DismountHelper (host): a standing spot on a floor with room for the box.
package net.minecraft.world.entity.vehicle;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class DismountHelper {
	private DismountHelper() {
	}

	/**
	 * The flag is unused here; Minecraft uses it to reject spots on or in blocks that are
	 * dangerous to the entity type.
	 */
	@Nullable
	public static Vec3 m_38441_(EntityType<?> type, Level level, BlockPos pos, boolean checkBelow) {
		double floor = level.m_8055_(pos).m_60808_(level, pos).maxY();
		if (Double.isInfinite(floor)) {
			floor = level.m_8055_(pos.m_7495_()).m_60808_(level, pos.m_7495_()).maxY() - 1.0D;
		}
		if (Double.isInfinite(floor) || floor >= 1.0D) {
			return null;
		}
		Vec3 spot = new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + floor, pos.m_123343_() + 0.5D);
		AABB box = type.m_20680_().m_20393_(spot);
		return level.m_45756_(null, box) && level.m_6857_().m_61935_(box) ? spot : null;
	}
}
