// Stand-in for Forge's item handler helper: plain, terse.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
	public static boolean canItemStacksStack(ItemStack a, ItemStack b) { return !a.m_41619_() && !b.m_41619_() && ItemStack.m_150942_(a, b); }

	public static ItemStack copyStackWithSize(ItemStack stack, int size) {
		if (size <= 0) {
			return ItemStack.f_41583_;
		}
		ItemStack copy = stack.m_41777_();
		copy.m_41764_(size);
		return copy;
	}

	/** Fills matching stacks first, then empty slots; returns what did not fit. */
	public static ItemStack insertItemStacked(IItemHandler inventory, ItemStack stack, boolean simulate) {
		// Forge returns early for a null inventory and inserts unstackable items slot by slot;
		// this stub does neither.
		for (int slot = 0; slot < inventory.getSlots() && !stack.m_41619_(); slot++) {
			if (canItemStacksStack(inventory.getStackInSlot(slot), stack)) {
				stack = inventory.insertItem(slot, stack, simulate);
			}
		}
		for (int slot = 0; slot < inventory.getSlots() && !stack.m_41619_(); slot++) {
			if (inventory.getStackInSlot(slot).m_41619_()) {
				stack = inventory.insertItem(slot, stack, simulate);
			}
		}
		return stack;
	}
}
