// Stand-in for the core library's upgrade settings tab: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ToggleButton;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;

public abstract class UpgradeSettingsTab<C extends UpgradeContainerBase<?, ?>> {
	protected int x;
	protected int y;
	private final C upgradeContainer;
	private final List<ToggleButton<?>> hideableChildren = new ArrayList<>();

	/**
	 * The screen, tab label and closed tooltip are ignored in this stub, unlike the library's tab,
	 * which keeps and shows them.
	 */
	protected UpgradeSettingsTab(C upgradeContainer, Position position, StorageScreenBase<?> screen, Component tabLabel, Component closedTooltip) {
		this.x = position.x();
		this.y = position.y();
		this.upgradeContainer = upgradeContainer;
	}

	protected C getContainer() { return upgradeContainer; }
	protected void addHideableChild(ToggleButton<?> child) { hideableChildren.add(child); }
	protected abstract void moveSlotsToTab();
}
