/*
 * Finds the storage whose upgrades act for a backpack stack. Linked backpacks here keep their own
 * contents, so that is the stack's own storage.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

public final class BackpackLinkedStorageResolver {
	private BackpackLinkedStorageResolver() {
	}

	public static IStorageWrapper resolveForGlobalUpgradeProcessing(Level level, ItemStack backpack) {
		return BackpackWrapper.fromStack(backpack);
	}
}
