/*
 * A placed backpack. Right-clicking it opens its menu; replacing it with another block first packs
 * away any sleeping bag deployed from it.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContainer;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContext;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping.SleepingBagService;
import net.p3pp3rf1y.sophisticatedcore.renderdata.RenderInfo;

/**
 * Each placed backpack pairs this block with a BackpackBlockEntity that holds the stack. On the
 * server, use opens a BackpackContainer whose context carries only the position. The menu
 * therefore finds the storage through the block entity there, and its validity check rereads that
 * block entity and the player's distance each time it is called. On removal the position goes to
 * SleepingBagService.forcePack before the superclass handling runs, but only when the block itself
 * changes.
 */
public class BackpackBlock extends Block implements EntityBlock {
	public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
	/**
	 * The same shape is returned for every state, position and context, so turning the backpack
	 * through FACING does not change it.
	 */
	private static final VoxelShape SHAPE = m_49796_(2, 0, 2, 14, 14, 14);

	public BackpackBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_60978_(0.8F).m_60918_(SoundType.f_56745_));
		m_49959_(m_49966_().m_61124_(FACING, Direction.NORTH));
	}

	/**
	 * Backpacks here carry no tank or battery upgrades, so the render info adds nothing to the state.
	 */
	public static BlockState withTankAndBatteryState(BlockState state, RenderInfo renderInfo) {
		return state;
	}

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		// A new block entity starts with the wrapper of the empty stack; the backpack's real stack
		// arrives through setBackpack or when saved data is loaded.
		return new BackpackBlockEntity(pos, state);
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// Only a server player opens the menu; on the client this branch is skipped and only the
		// result below is returned.
		if (player instanceof ServerPlayer serverPlayer) {
			serverPlayer.m_5893_(new SimpleMenuProvider((id, inventory, menuPlayer) -> new BackpackContainer(id, menuPlayer, new BackpackContext.Block(pos)),
					Component.m_237115_("block.sophisticatedbackpacks.backpack")));
		}
		return InteractionResult.m_19078_(level.f_46443_);
	}

	@Override
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
		// A change that keeps this same block, such as a different FACING, leaves the bag
		// deployed; only a different block packs it.
		if (!state.m_60713_(newState.m_60734_())) {
			SleepingBagService.forcePack(level, pos);
		}
		// Runs after the packing, so the superclass removal still happens in both cases.
		super.m_6810_(state, level, pos, newState, moving);
	}
}
