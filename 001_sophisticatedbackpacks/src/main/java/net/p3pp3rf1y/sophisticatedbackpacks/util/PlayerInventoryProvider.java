/*
 * The player inventories that can hold a backpack, by name: main, armor and offhand. Backpacks are
 * offered to a handler one slot at a time until it reports one handled.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;

public class PlayerInventoryProvider {
	public static final String MAIN_INVENTORY = "main";
	public static final String ARMOR_INVENTORY = "armor";
	public static final String OFFHAND_INVENTORY = "offhand";
	private static final PlayerInventoryProvider INSTANCE = new PlayerInventoryProvider();
	private final Map<String, Function<Player, List<ItemStack>>> inventories = new LinkedHashMap<>();

	private PlayerInventoryProvider() {
		inventories.put(MAIN_INVENTORY, player -> player.m_150109_().f_35974_);
		inventories.put(ARMOR_INVENTORY, player -> player.m_150109_().f_35975_);
		inventories.put(OFFHAND_INVENTORY, player -> player.m_150109_().f_35976_);
	}

	public static PlayerInventoryProvider get() {
		return INSTANCE;
	}

	public ItemStack getStackInSlot(Player player, String inventoryName, int slot) {
		List<ItemStack> inventory = inventories.containsKey(inventoryName) ? inventories.get(inventoryName).apply(player) : List.of();
		return slot >= 0 && slot < inventory.size() ? inventory.get(slot) : ItemStack.f_41583_;
	}

	/**
	 * Returns whether some backpack was handled. With armorOnly, only backpacks worn in the armor
	 * slots are offered.
	 */
	public boolean runUntilBackpackHandled(Player player, BackpackInventorySlotConsumer handler, boolean armorOnly) {
		for (Map.Entry<String, Function<Player, List<ItemStack>>> inventory : inventories.entrySet()) {
			if (armorOnly && !inventory.getKey().equals(ARMOR_INVENTORY)) {
				continue;
			}
			List<ItemStack> stacks = inventory.getValue().apply(player);
			for (int slot = 0; slot < stacks.size(); slot++) {
				ItemStack stack = stacks.get(slot);
				if (!stack.m_41619_() && stack.m_41720_() instanceof BackpackItem && handler.accept(stack, inventory.getKey(), "", slot)) {
					return true;
				}
			}
		}
		return false;
	}

	public interface BackpackInventorySlotConsumer {
		boolean accept(ItemStack backpack, String inventoryName, String identifier, int slot);
	}
}
