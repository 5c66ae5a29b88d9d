// Stand-in for the core library's upgrade wrapper interface: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import net.minecraft.world.item.ItemStack;

public interface IUpgradeWrapper {
	boolean isEnabled();
	void setEnabled(boolean enabled);
	boolean canBeDisabled();
	ItemStack getUpgradeStack();
}
