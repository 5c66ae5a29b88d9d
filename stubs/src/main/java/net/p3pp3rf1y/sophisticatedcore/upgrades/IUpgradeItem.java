// Stand-in for the core library's upgrade item interface: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeSlotChangeResult;

public interface IUpgradeItem<W extends IUpgradeWrapper> {
	UpgradeType<W> getType();
	UpgradeGroup getUpgradeGroup();
	boolean isCompatibleWith(IStorageWrapper storageWrapper);
	int getUpgradesPerStorage(String storageType);
	int getUpgradesInGroupPerStorage(String storageType);
	List<UpgradeConflictDefinition> getUpgradeConflicts();
	UpgradeSlotChangeResult canRemoveUpgradeFrom(IStorageWrapper storageWrapper, boolean isClientSide);
	UpgradeSlotChangeResult canSwapUpgradeFor(ItemStack upgradeStackToPut, int upgradeSlot, IStorageWrapper storageWrapper, boolean isClientSide);

	/**
	 * An empty class in this stub, unlike the core library's, which holds the data that defines an
	 * upgrade conflict.
	 */
	class UpgradeConflictDefinition {}
}
