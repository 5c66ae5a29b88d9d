// Stand-in for the core library's storage screen: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;

/** One settings tab per upgrade container with a registered tab, stacked down the right edge. */
public class StorageScreenBase<S extends StorageContainerMenuBase<?>> {
	private final S menu;
	private final List<UpgradeSettingsTab<?>> upgradeSettingsTabs = new ArrayList<>();

	public StorageScreenBase(S menu) {
		this.menu = menu;
		menu.getUpgradeContainers().values().forEach(container ->
				UpgradeGuiManager.createTab(container, new Position(176, 4 + 24 * upgradeSettingsTabs.size()), this).ifPresent(upgradeSettingsTabs::add));
	}

	public List<UpgradeSettingsTab<?>> getUpgradeSettingsTabs() { return Collections.unmodifiableList(upgradeSettingsTabs); }
}
