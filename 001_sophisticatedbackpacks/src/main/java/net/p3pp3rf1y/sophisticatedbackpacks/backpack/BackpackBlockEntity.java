/*
 * Holds the backpack stack of a placed backpack and its wrapper, saved with the block. A backpack
 * loaded on a server asks the sleeping-bag service to check a bag deployed from it.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModBlocks;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping.SleepingBagService;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

public class BackpackBlockEntity extends BlockEntity {
	private IBackpackWrapper backpackWrapper = BackpackWrapper.fromStack(ItemStack.f_41583_);
	@Nullable
	private BackpackPickupSlot pickupReturnSlot;

	public BackpackBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlocks.BACKPACK_BLOCK_ENTITY.get(), pos, state);
	}

	public IStorageWrapper getStorageWrapper() {
		return backpackWrapper;
	}

	public IBackpackWrapper getBackpackWrapper() {
		return backpackWrapper;
	}

	public void setBackpack(ItemStack backpack) {
		backpackWrapper = BackpackWrapper.fromStack(backpack);
		m_6596_();
	}

	/**
	 * Remembers the slot a picked-up backpack goes back to.
	 */
	public void setPickupReturnSlot(BackpackPickupSlot slot) {
		pickupReturnSlot = slot;
		m_6596_();
	}

	/**
	 * The render info lives in the backpack's wrapper; marking the block changed has it saved and sent again.
	 */
	public void refreshRenderState() {
		m_6596_();
	}

	/**
	 * No storage controllers exist in this mod, so there is no network to join.
	 */
	public void tryToAddToController() {
	}

	@Override
	public void onLoad() {
		super.onLoad();
		if (f_58857_ instanceof ServerLevel level) {
			SleepingBagService.onBackpackLoad(level, this);
		}
	}

	@Override
	protected void m_183515_(CompoundTag tag) {
		super.m_183515_(tag);
		tag.m_128365_("backpackData", backpackWrapper.getBackpack().m_41739_(new CompoundTag()));
	}

	@Override
	public void m_142466_(CompoundTag tag) {
		super.m_142466_(tag);
		setBackpack(ItemStack.m_41712_(tag.m_128469_("backpackData")));
	}
}
