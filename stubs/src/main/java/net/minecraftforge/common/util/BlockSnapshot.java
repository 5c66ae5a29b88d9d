// Stand-in for Forge's BlockSnapshot (host): the state a position held when it was taken.
package net.minecraftforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockSnapshot {
	private final LevelAccessor level;
	private final BlockPos pos;
	private final BlockState replaced;

	private BlockSnapshot(LevelAccessor level, BlockPos pos) { this.level = level; this.pos = pos; replaced = level.m_8055_(pos); }
	/**
	 * The dimension is ignored here; Forge's snapshot stores it along with the block's saved data.
	 */
	public static BlockSnapshot create(ResourceKey<Level> dimension, LevelAccessor level, BlockPos pos) { return new BlockSnapshot(level, pos); }
	public LevelAccessor getLevel() { return level; }
	public BlockPos getPos() { return pos; }
	public BlockState getReplacedBlock() { return replaced; }
}
