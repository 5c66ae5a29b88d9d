// Stand-in for the core library's upgrade slot change result: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import java.util.Set;

import net.minecraft.network.chat.Component;

public interface UpgradeSlotChangeResult {
	boolean isSuccessful();

	record Success() implements UpgradeSlotChangeResult {
		@Override public boolean isSuccessful() { return true; }
	}

	record Fail(Component errorMessage, Set<Integer> errorUpgradeSlots, Set<Integer> errorInventorySlots, Set<Integer> errorInventoryParts) implements UpgradeSlotChangeResult {
		@Override public boolean isSuccessful() { return false; }
	}
}
