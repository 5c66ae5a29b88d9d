// Stand-in for Minecraft 1.20.1's LivingEntity (host): sleeping in a bed, getting up, swinging an arm.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
	private static final EntityDimensions SLEEPING = new EntityDimensions(0.2F, 0.2F);
	public boolean f_20911_;
	public InteractionHand f_20912_;
	private Optional<BlockPos> sleepingPos = Optional.empty();

	protected LivingEntity(EntityType<?> type, Level level) { super(type, level); }
	public Optional<BlockPos> m_21257_() { return sleepingPos; }
	public boolean m_5803_() { return sleepingPos.isPresent(); }
	@Override public EntityDimensions m_6972_(Pose pose) { return pose == Pose.SLEEPING ? SLEEPING : super.m_6972_(pose); }
	/**
	 * Only sets the flags, with no swing timer restart and no animation packet, which Minecraft
	 * sends from the server.
	 */
	public void m_21011_(InteractionHand hand, boolean updateSelf) { f_20911_ = true; f_20912_ = hand; }

	public void m_5802_(BlockPos pos) {
		BlockState state = m_9236_().m_8055_(pos);
		if (state.m_60734_() instanceof BedBlock) {
			m_9236_().m_7731_(pos, state.m_61124_(BedBlock.f_49441_, true), 3);
		}
		m_20124_(Pose.SLEEPING);
		m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.6875D, pos.m_123343_() + 0.5D);
		sleepingPos = Optional.of(pos);
	}

	public void m_5796_() {
		sleepingPos.filter(m_9236_()::m_46805_).ifPresent(pos -> {
			BlockState state = m_9236_().m_8055_(pos);
			if (state.m_60734_() instanceof BedBlock) {
				m_9236_().m_7731_(pos, state.m_61124_(BedBlock.f_49441_, false), 3);
				Vec3 standUp = BedBlock.m_260958_(m_6095_(), m_9236_(), pos, state.m_61143_(BedBlock.f_54117_), m_146908_())
						.orElseGet(() -> new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 1.1D, pos.m_123343_() + 0.5D));
				m_6034_(standUp.f_82479_, standUp.f_82480_, standUp.f_82481_);
			}
		});
		m_20124_(Pose.STANDING);
		sleepingPos = Optional.empty();
	}
}
