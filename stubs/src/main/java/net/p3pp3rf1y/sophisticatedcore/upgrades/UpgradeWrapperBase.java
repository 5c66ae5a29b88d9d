// Stand-in for the core library's upgrade wrapper base: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.util.NBTHelper;

public abstract class UpgradeWrapperBase<W extends IUpgradeWrapper, T extends UpgradeItemBase<W>> implements IUpgradeWrapper {
	protected final IStorageWrapper storageWrapper;
	protected final ItemStack upgrade;
	protected final T upgradeItem;
	private final Consumer<ItemStack> upgradeSaveHandler;

	@SuppressWarnings("unchecked")
	protected UpgradeWrapperBase(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> upgradeSaveHandler) {
		this.storageWrapper = storageWrapper;
		this.upgrade = upgrade;
		this.upgradeItem = (T) upgrade.m_41720_();
		this.upgradeSaveHandler = upgradeSaveHandler;
	}

	protected void save() { upgradeSaveHandler.accept(upgrade); }
	@Override public ItemStack getUpgradeStack() { return upgrade; }
	@Override public boolean isEnabled() { return NBTHelper.getBoolean(upgrade, "enabled").orElse(true); }
	@Override public boolean canBeDisabled() { return true; }

	@Override
	public void setEnabled(boolean enabled) {
		NBTHelper.setBoolean(upgrade, "enabled", enabled);
		save();
	}
}
