// Stand-in for the core library's upgrade container base: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;

public abstract class UpgradeContainerBase<W extends IUpgradeWrapper, C extends UpgradeContainerBase<W, C>> {
	protected final Player player;
	protected final int upgradeContainerId;
	protected final W upgradeWrapper;
	private final UpgradeContainerType<W, C> type;

	protected UpgradeContainerBase(Player player, int upgradeContainerId, W upgradeWrapper, UpgradeContainerType<W, C> type) {
		this.player = player;
		this.upgradeContainerId = upgradeContainerId;
		this.upgradeWrapper = upgradeWrapper;
		this.type = type;
	}

	public W getUpgradeWrapper() { return upgradeWrapper; }
	public UpgradeContainerType<W, C> getType() { return type; }
	public abstract void handleMessage(CompoundTag data);

	/** One process: the server-side container is the one with this id in the player's open storage menu. */
	protected void sendBooleanToServer(String key, boolean value) {
		CompoundTag data = new CompoundTag();
		data.m_128379_(key, value);
		if (player.f_36096_ instanceof StorageContainerMenuBase<?> menu && menu.getUpgradeContainers().get(upgradeContainerId) != null) {
			menu.getUpgradeContainers().get(upgradeContainerId).handleMessage(data);
		}
	}
}
