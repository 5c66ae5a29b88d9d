/*
 * Runs the two-block sleeping bag that the upgrade deploys, reusing bed states but leaving every
 * deployment decision to SleepingBagService. On the server a click passes dimension, deployment,
 * occupancy and placement checks before the player sleeps at the head. A broken partner or lost
 * support below schedules a one-tick block tick, which hands the position to reconcileBag.
 * Replacing the block with a different block removes the whole deployment.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.monster.piglin.PiglinAi;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SleepingBagBlock extends BedBlock {
	/**
	 * Two pixels tall over the full block, returned for every state.
	 */
	private static final VoxelShape SHAPE = m_49796_(0, 0, 0, 16, 2, 16);

	public SleepingBagBlock() {
		super(DyeColor.LIGHT_BLUE, BlockBehaviour.Properties.m_284310_().m_60978_(0.2F).m_60918_(SoundType.f_56745_).m_60955_().m_222994_().m_278166_(PushReaction.DESTROY));
	}

	@Override
	public RenderShape m_7514_(BlockState state) {
		return RenderShape.MODEL;
	}

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new SleepingBagBlockEntity(pos, state);
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		if (!level.f_46443_) {
			trySleep(state, level, pos, player);
		}
		return InteractionResult.m_19078_(level.f_46443_);
	}

	private void trySleep(BlockState state, Level level, BlockPos pos, Player player) {
		// Both dimension-type flags must be true; otherwise only the unsafe-dimension message is
		// sent and nothing else is checked.
		if (!level.m_6042_().f_63862_() || !level.m_6042_().f_63858_()) {
			SleepingBagService.message(player, SleepingBagService.Message.UNSAFE_DIMENSION);
			return;
		}

		// The deployment found from this half is re-checked against the level, so a stale record
		// reports unsafe space instead of letting the player sleep.
		Optional<SleepingBagDeployment> deployment = SleepingBagService.deploymentAtHalf(level, pos, state).filter(value -> SleepingBagService.hasValidDeployment(level, value));
		if (deployment.isEmpty()) {
			SleepingBagService.message(player, SleepingBagService.Message.UNSAFE_SPACE);
			return;
		}

		SleepingBagDeployment value = deployment.get();
		// Occupancy is checked before placement, and sleep always targets the head, whichever half
		// was clicked.
		if (SleepingBagService.isOccupied(level, value)) {
			SleepingBagService.message(player, SleepingBagService.Message.OCCUPIED);
		} else if (!SleepingBagService.canSleepHere(player, value.head(), value.facing())) {
			SleepingBagService.message(player, SleepingBagService.Message.UNSAFE_SPACE);
		} else {
			SleepingBagService.startSleeping(player, value.head());
		}
	}

	// Only a change of the block below triggers a support check.
	@Override
	public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
		if (!level.m_5776_() && neighborPos.equals(pos.m_7495_())) {
			SleepingBagService.checkSupport(level, pos);
		}
	}

	@Override
	public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		if (!level.m_5776_()) {
			Direction facing = state.m_61143_(f_54117_);
			// The partner lies along the facing from the foot and against it from the head; e.g. a
			// foot facing north has its head to the north.
			Direction partner = state.m_61143_(f_49440_) == BedPart.FOOT ? facing : facing.m_122424_();
			if (direction == partner && level instanceof Level world) {
				Optional<SleepingBagDeployment> deployment = SleepingBagService.deploymentAtHalf(world, pos, state);
				// When both halves resolve to the same deployment, this half copies the partner's
				// occupied flag so the pair stays in step; any mismatch falls through to a
				// scheduled tick.
				if (deployment.isPresent() && deployment.equals(SleepingBagService.deploymentAtHalf(world, neighborPos, neighborState))) {
					return state.m_61124_(f_49441_, neighborState.m_61143_(f_49441_));
				}
				level.m_186460_(pos, this, 1);
			} else if (direction == Direction.DOWN && !neighborState.m_60783_(level, neighborPos, Direction.UP)) {
				level.m_186460_(pos, this, 1);
			}
		}
		return state;
	}

	@Override
	public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
		// Breaking spawns particles, angers piglins for tagged blocks and emits a game event; the
		// deployment itself is torn down in the removal hook below.
		m_142387_(level, player, pos, state);
		if (state.m_204336_(BlockTags.f_13088_)) {
			PiglinAi.m_34873_(player, false);
		}
		level.m_220407_(GameEvent.f_157794_, pos, GameEvent.Context.m_223719_(player, state));
	}

	@Override
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
		// Same-block replacements, such as occupancy changes, and client-side calls skip teardown
		// of the deployment.
		if (!state.m_60713_(replacement.m_60734_()) && !level.f_46443_) {
			SleepingBagService.deploymentAt(level, pos).ifPresent(deployment -> SleepingBagService.removeDeployment(level, deployment, true));
		}
		super.m_6810_(state, level, pos, replacement, moving);
	}

	@Override
	public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// Ticks from shape updates, support loss and the block entity's load check all end here.
		SleepingBagService.reconcileBag(level, pos);
	}

}
