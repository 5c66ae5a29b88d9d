// Stand-in for Minecraft 1.20.1's BarrelBlockEntity (host): 27 slots offered as the item handler capability.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;

public class BarrelBlockEntity extends BlockEntity {
	public static final BlockEntityType<BarrelBlockEntity> TYPE = BlockEntityType.Builder.m_155273_(BarrelBlockEntity::new).m_58966_(null);
	private final ItemStackHandler items = new ItemStackHandler(27);

	public BarrelBlockEntity(BlockPos pos, BlockState state) { super(TYPE, pos, state); }
	public ItemStackHandler getItems() { return items; }
	/**
	 * Stores the handler's own compound under Items rather than the slot list Minecraft writes,
	 * and keeps no loot table.
	 */
	@Override protected void m_183515_(CompoundTag tag) { tag.m_128365_("Items", items.serializeNBT()); }
	@Override public void m_142466_(CompoundTag tag) { items.deserializeNBT(tag.m_128469_("Items")); }

	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
		return capability == ForgeCapabilities.ITEM_HANDLER ? LazyOptional.of(() -> items).cast() : super.getCapability(capability, side);
	}
}
