// Stand-in for the core library's storage wrapper interface: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.api;

import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedcore.renderdata.RenderInfo;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

public interface IStorageWrapper {
	UpgradeHandler getUpgradeHandler();
	InventoryHandler getInventoryHandler();
	RenderInfo getRenderInfo();
	String getStorageType();
}
