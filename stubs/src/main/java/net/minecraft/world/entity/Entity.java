// Stand-in for Minecraft 1.20.1's Entity (host): position, look, level, ticks and the look ray (pick).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	public int f_19797_;
	private final EntityType<?> type;
	private final UUID uuid = UUID.randomUUID();
	private Level level;
	private Vec3 position = new Vec3(0, 0, 0);
	private float yRot;
	private float xRot;
	private Pose pose = Pose.STANDING;
	private boolean removed;

	protected Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }
	public Level m_9236_() { return level; }
	public UUID m_20148_() { return uuid; }
	public EntityType<?> m_6095_() { return type; }
	public Vec3 m_20182_() { return position; }
	public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); }
	public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
	public float m_146908_() { return yRot; }
	public void m_146922_(float value) { yRot = value; }
	public void m_146926_(float value) { xRot = value; }
	public Direction m_6350_() { return Direction.m_122364_(yRot); }
	public void m_20124_(Pose value) { pose = value; }
	public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
	public AABB m_20191_() { return m_6972_(pose).m_20393_(position); }
	/**
	 * Uses 0.9 of the height for every pose, which matches a standing player's 1.62 but not
	 * Minecraft's crouching 1.27.
	 */
	public float m_20192_() { return m_6972_(pose).height() * 0.9F; }
	public Vec3 m_146892_() { return position.m_82520_(0, m_20192_(), 0); }
	public boolean m_6084_() { return !removed; }
	public boolean m_5833_() { return false; }
	public void tick() { f_19797_++; }

	/** Marches along the look from the eyes and returns the first block whose shape it enters. */
	public HitResult m_19907_(double distance, float partialTicks, boolean includeFluids) {
		double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
		Vec3 view = new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
		Vec3 eye = m_146892_();
		Vec3 previous = eye;
		// Samples points every 0.01 blocks and ignores includeFluids and partialTicks, where
		// Minecraft casts an exact ray that thin shapes cannot slip past.
		for (double travelled = 0; travelled <= distance; travelled += 0.01D) {
			Vec3 point = eye.m_82520_(view.f_82479_ * travelled, view.f_82480_ * travelled, view.f_82481_ * travelled);
			BlockPos pos = BlockPos.m_274561_(point.f_82479_, point.f_82480_, point.f_82481_);
			for (AABB part : level.m_8055_(pos).m_60808_(level, pos).m_83299_()) {
				AABB box = part.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
				if (box.m_82390_(point)) {
					return new BlockHitResult(point, faceEntered(box, previous), pos, false);
				}
			}
			previous = point;
		}
		Vec3 end = eye.m_82520_(view.f_82479_ * distance, view.f_82480_ * distance, view.f_82481_ * distance);
		// A miss always reports UP here, where Minecraft gives a face derived from the ray's
		// direction.
		return BlockHitResult.m_82426_(end, Direction.UP, BlockPos.m_274561_(end.f_82479_, end.f_82480_, end.f_82481_));
	}

	private static Direction faceEntered(AABB box, Vec3 from) {
		return from.f_82480_ >= box.f_82292_ ? Direction.UP : from.f_82480_ < box.f_82289_ ? Direction.DOWN
				: from.f_82479_ < box.f_82288_ ? Direction.WEST : from.f_82479_ >= box.f_82291_ ? Direction.EAST
				: from.f_82481_ < box.f_82290_ ? Direction.NORTH : Direction.SOUTH;
	}
}
