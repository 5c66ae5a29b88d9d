/*
 * The menu of an open backpack; the core makes one upgrade container for each of its upgrades.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.common.gui;

import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;

public class BackpackContainer extends StorageContainerMenuBase<IBackpackWrapper> {
	private final BackpackContext backpackContext;

	public BackpackContainer(int containerId, Player player, BackpackContext backpackContext) {
		super(null, containerId, player, backpackContext.getBackpackWrapper(player));
		this.backpackContext = backpackContext;
	}

	public BackpackContext getBackpackContext() {
		return backpackContext;
	}

	@Override
	public boolean m_6875_(Player player) {
		return backpackContext.canInteractWith(player);
	}
}
