// Stand-in for Minecraft 1.20.1's Block (host): a block type and the hooks the host calls on it.
package net.minecraft.world.level.block;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour {
	private BlockState defaultState = new BlockState(this, Map.of());

	public Block(BlockBehaviour.Properties properties) { super(properties); }
	public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) { return Shapes.m_83048_(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16); }
	public final BlockState m_49966_() { return defaultState; }
	protected final void m_49959_(BlockState state) { defaultState = state; }
	public boolean isAir() { return false; }
	@Override public String toString() { return String.valueOf(ForgeRegistries.BLOCKS.getKey(this)); }
	public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
	/**
	 * Blocks without collision get an empty shape here; Minecraft's default outline shape is a
	 * full cube either way, and only the collision shape turns empty.
	 */
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return properties.hasCollision ? Shapes.m_83144_() : Shapes.m_83040_(); }
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
	@Nullable public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) { return null; }
	public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) { }
	public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return state; }
	/**
	 * Empty here; Minecraft's default shows break particles, emits a block-destroy game event and
	 * angers nearby piglins for guarded blocks.
	 */
	public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) { }
	protected void m_142387_(Level level, Player player, BlockPos pos, BlockState state) { }
	public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { }

	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
		if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) {
			level.m_46747_(pos);
		}
	}
}
