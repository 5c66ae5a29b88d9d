// Stand-in for Minecraft 1.20.1's BlockEntity with Forge's additions (host): data kept at one block.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class BlockEntity {
	protected Level f_58857_;
	protected final BlockPos f_58858_;
	private BlockState blockState;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { f_58858_ = pos; blockState = state; }
	public BlockPos m_58899_() { return f_58858_; }
	public BlockState m_58900_() { return blockState; }
	public void m_155250_(BlockState state) { blockState = state; }
	public void m_142339_(Level level) { f_58857_ = level; }
	/**
	 * Does nothing here; Minecraft marks the chunk as needing a save and updates neighbouring
	 * comparators.
	 */
	public void m_6596_() { }
	protected void m_183515_(CompoundTag tag) { }
	public void m_142466_(CompoundTag tag) { }
	public CompoundTag m_187482_() { CompoundTag tag = new CompoundTag(); m_183515_(tag); return tag; }
	public CompoundTag m_5995_() { return new CompoundTag(); }
	@Nullable public Packet<?> m_58483_() { return null; }
	public void onLoad() { }
	public void m_7651_() { }
	public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) { return LazyOptional.empty(); }
}
