/*
 * Where an open backpack menu's backpack is: carried in a player's inventory slot, or placed as a
 * block. Each kind finds the backpack's storage again and tells whether the player can still use it.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.common.gui;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackPickupSlot;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;

public abstract class BackpackContext {
	public abstract ContextType getType();

	public abstract IBackpackWrapper getBackpackWrapper(Player player);

	public abstract boolean canInteractWith(Player player);

	public abstract BlockPos getBackpackPosition(Player player);

	/**
	 * Backpack storage is written straight into the backpack stack's tag, so there is nothing left
	 * to copy back.
	 */
	public void saveBackpackStack() {
	}

	public enum ContextType {
		ITEM_BACKPACK,
		BLOCK_BACKPACK
	}

	public static class Item extends BackpackContext {
		private final String inventoryName;
		private final String identifier;
		private final int slot;

		public Item(String inventoryName, String identifier, int slot) {
			this.inventoryName = inventoryName;
			this.identifier = identifier;
			this.slot = slot;
		}

		@Override
		public ContextType getType() {
			return ContextType.ITEM_BACKPACK;
		}

		public BackpackPickupSlot getPickupSlot(Player player) {
			return new BackpackPickupSlot(player.m_20148_(), inventoryName, identifier, slot);
		}

		@Override
		public IBackpackWrapper getBackpackWrapper(Player player) {
			return BackpackWrapper.fromStack(getPickupSlot(player).getStack(player));
		}

		@Override
		public boolean canInteractWith(Player player) {
			ItemStack backpack = getPickupSlot(player).getStack(player);
			return !backpack.m_41619_() && backpack.m_41720_() instanceof BackpackItem;
		}

		@Override
		public BlockPos getBackpackPosition(Player player) {
			return BlockPos.m_274561_(player.m_20182_().f_82479_, player.m_20182_().f_82480_, player.m_20182_().f_82481_);
		}
	}

	public static class Block extends BackpackContext {
		private final BlockPos pos;

		public Block(BlockPos pos) {
			this.pos = pos;
		}

		@Override
		public ContextType getType() {
			return ContextType.BLOCK_BACKPACK;
		}

		@Override
		public IBackpackWrapper getBackpackWrapper(Player player) {
			return ((BackpackBlockEntity) player.m_9236_().m_7702_(pos)).getBackpackWrapper();
		}

		/**
		 * The backpack must still stand there and the player be within eight blocks of its centre.
		 */
		@Override
		public boolean canInteractWith(Player player) {
			return player.m_9236_().m_7702_(pos) instanceof BackpackBlockEntity && player.m_20182_().m_82557_(Vec3.m_82512_(pos)) <= 64.0D;
		}

		@Override
		public BlockPos getBackpackPosition(Player player) {
			return pos;
		}
	}
}
