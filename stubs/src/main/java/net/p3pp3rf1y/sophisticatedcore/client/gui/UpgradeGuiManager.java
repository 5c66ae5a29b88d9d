// Stand-in for the core library's registry of upgrade tabs: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;

import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;

public class UpgradeGuiManager {
	private static final Map<UpgradeContainerType<?, ?>, TabFactory<?>> TAB_FACTORIES = new IdentityHashMap<>();

	public static <W extends IUpgradeWrapper, C extends UpgradeContainerBase<W, C>> void registerTab(UpgradeContainerType<W, C> containerType, TabFactory<C> tabFactory) { TAB_FACTORIES.put(containerType, tabFactory); }

	@SuppressWarnings("unchecked")
	public static <C extends UpgradeContainerBase<?, ?>> Optional<UpgradeSettingsTab<C>> createTab(C container, Position position, StorageScreenBase<?> screen) {
		TabFactory<C> factory = (TabFactory<C>) TAB_FACTORIES.get(container.getType());
		return Optional.ofNullable(factory).map(f -> f.create(container, position, screen));
	}

	public interface TabFactory<C extends UpgradeContainerBase<?, ?>> {
		UpgradeSettingsTab<C> create(C container, Position position, StorageScreenBase<?> screen);
	}
}
