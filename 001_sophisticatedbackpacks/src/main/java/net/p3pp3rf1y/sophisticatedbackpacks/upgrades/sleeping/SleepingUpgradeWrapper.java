/*
 * Wraps a sleeping upgrade stack so callers can read and change its deployment and key-interaction
 * settings, with every read and write going through static helpers on SleepingUpgradeItem that act
 * on the stored stack. The upgrade is always enabled and ignores attempts to disable it. Each
 * setter persists the stack with save() and then flags the upgrade handler to refresh rendered
 * upgrade items.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeWrapperBase;

public class SleepingUpgradeWrapper extends UpgradeWrapperBase<SleepingUpgradeWrapper, SleepingUpgradeItem> {
	public SleepingUpgradeWrapper(IStorageWrapper backpackWrapper, ItemStack upgrade, Consumer<ItemStack> upgradeSaveHandler) {
		super(backpackWrapper, upgrade, upgradeSaveHandler);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean canBeDisabled() {
		return false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		//cannot be disabled
	}

	public boolean isDeployed() {
		return SleepingUpgradeItem.isDeployed(upgrade);
	}

	public Optional<SleepingBagDeployment> getDeployment() {
		return SleepingUpgradeItem.getDeployment(upgrade);
	}

	public void setDeployment(Optional<SleepingBagDeployment> deployment) {
		SleepingUpgradeItem.setDeployment(upgrade, deployment);
		// Persists the changed stack through the save handler given to the constructor before the
		// render refresh is requested.
		save();
		storageWrapper.getUpgradeHandler().setRenderUpgradeItems();
	}

	public boolean isKeyInteractionEnabled() {
		return SleepingUpgradeItem.isKeyInteractionEnabled(upgrade);
	}

	public void setKeyInteractionEnabled(boolean enabled) {
		SleepingUpgradeItem.setKeyInteractionEnabled(upgrade, enabled);
		save();
		storageWrapper.getUpgradeHandler().setRenderUpgradeItems();
	}
}
