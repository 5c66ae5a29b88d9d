/*
 * Empties a carried backpack into the inventory of the block a player points at.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.util;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackLinkedStorageResolver;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;

public final class InventoryInteractionHelper {
	private InventoryInteractionHelper() {
	}

	/**
	 * False when the block offers no item handler on that face; otherwise every backpack stack is
	 * moved into it as far as it fits, and the rest stays in the backpack.
	 */
	public static boolean tryInventoryInteraction(BlockPos pos, Level level, ItemStack backpack, Direction face, Player player) {
		BlockEntity blockEntity = level.m_7702_(pos);
		Optional<IItemHandler> target = blockEntity == null ? Optional.empty() : blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, face).resolve();
		if (target.isEmpty()) {
			return false;
		}
		InventoryHandler inventory = BackpackLinkedStorageResolver.resolveForGlobalUpgradeProcessing(level, backpack).getInventoryHandler();
		for (int slot = 0; slot < inventory.getSlots(); slot++) {
			ItemStack stack = inventory.getStackInSlot(slot);
			if (!stack.m_41619_()) {
				inventory.setStackInSlot(slot, ItemHandlerHelper.insertItemStacked(target.get(), stack, false));
			}
		}
		return true;
	}
}
