// Stand-in for Minecraft 1.20.1's EntityDimensions (host): width and height of an entity's box.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public record EntityDimensions(float width, float height) {
	public AABB m_20393_(Vec3 pos) {
		return new AABB(pos.f_82479_ - width / 2, pos.f_82480_, pos.f_82481_ - width / 2, pos.f_82479_ + width / 2, pos.f_82480_ + height, pos.f_82481_ + width / 2);
	}
}
