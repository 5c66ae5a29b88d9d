// Stand-in for the core library's storage menu base: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

/** Makes one upgrade container per upgrade slot that has a registered container type (id = slot). */
public abstract class StorageContainerMenuBase<S extends IStorageWrapper> extends AbstractContainerMenu {
	protected final Player player;
	protected final S storageWrapper;
	private final Map<Integer, UpgradeContainerBase<?, ?>> upgradeContainers = new LinkedHashMap<>();

	protected StorageContainerMenuBase(@Nullable MenuType<?> type, int containerId, Player player, S storageWrapper) {
		super(type, containerId);
		this.player = player;
		this.storageWrapper = storageWrapper;
		storageWrapper.getUpgradeHandler().getSlotWrappers().forEach((slot, wrapper) ->
				UpgradeContainerRegistry.instantiateContainer(player, slot, wrapper).ifPresent(container -> upgradeContainers.put(slot, container)));
	}

	public Map<Integer, UpgradeContainerBase<?, ?>> getUpgradeContainers() { return Collections.unmodifiableMap(upgradeContainers); }
	public S getStorageWrapper() { return storageWrapper; }
	public Player getPlayer() { return player; }
}
