// Stand-in for the core library's upgrade item base: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeSlotChangeResult;

public abstract class UpgradeItemBase<W extends IUpgradeWrapper> extends Item implements IUpgradeItem<W> {
	private final IUpgradeCountLimitConfig limits;

	protected UpgradeItemBase(IUpgradeCountLimitConfig limits) {
		super(new Item.Properties());
		this.limits = limits;
	}

	@Override public UpgradeGroup getUpgradeGroup() { return UpgradeGroup.NONE; }
	@Override public boolean isCompatibleWith(IStorageWrapper storageWrapper) { return true; }
	@Override public int getUpgradesPerStorage(String storageType) { return limits.getMaxUpgradesPerStorage(storageType, ForgeRegistries.ITEMS.getKey(this)); }
	@Override public int getUpgradesInGroupPerStorage(String storageType) { return limits.getMaxUpgradesInGroupPerStorage(storageType, getUpgradeGroup()); }
	@Override public List<UpgradeConflictDefinition> getUpgradeConflicts() { return List.of(); }
	@Override public UpgradeSlotChangeResult canRemoveUpgradeFrom(IStorageWrapper storageWrapper, boolean isClientSide) { return new UpgradeSlotChangeResult.Success(); }
	@Override public UpgradeSlotChangeResult canSwapUpgradeFor(ItemStack upgradeStackToPut, int upgradeSlot, IStorageWrapper storageWrapper, boolean isClientSide) { return new UpgradeSlotChangeResult.Success(); }
}
