/*
 * Names one inventory slot of one player, where a carried backpack is or goes back to.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.util.PlayerInventoryProvider;

public record BackpackPickupSlot(UUID playerUuid, String inventoryName, String identifier, int slot) {
	/**
	 * Empty for any other player than the one the slot belongs to.
	 */
	public ItemStack getStack(Player player) {
		return player.m_20148_().equals(playerUuid) ? PlayerInventoryProvider.get().getStackInSlot(player, inventoryName, slot) : ItemStack.f_41583_;
	}
}
