/*
 * The storage of a backpack stack, kept in the stack's own tag so a copy of the stack carries its
 * items and upgrades. There is one wrapper per stack instance, so a menu and anything that resolves
 * the same stack later see the same upgrade wrappers.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedcore.renderdata.RenderInfo;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

public class BackpackWrapper implements IBackpackWrapper {
	private static final Map<ItemStack, BackpackWrapper> WRAPPERS = new WeakHashMap<>();
	private static final int INVENTORY_SLOTS = 27;
	private static final int UPGRADE_SLOTS = 2;
	private final ItemStack backpack;
	private final RenderInfo renderInfo = new RenderInfo();
	private final InventoryHandler inventoryHandler;
	private final UpgradeHandler upgradeHandler;

	private BackpackWrapper(ItemStack backpack) {
		this.backpack = backpack;
		// The shared empty stack must not get a tag, so its storage lives in a tag of its own.
		CompoundTag contents = backpack.m_41619_() ? new CompoundTag() : backpack.m_41784_();
		inventoryHandler = new InventoryHandler(INVENTORY_SLOTS, contents, () -> {});
		upgradeHandler = new UpgradeHandler(UPGRADE_SLOTS, this, contents, () -> {});
		upgradeHandler.setRenderUpgradeItems();
	}

	public static IBackpackWrapper fromStack(ItemStack backpack) {
		return WRAPPERS.computeIfAbsent(backpack, BackpackWrapper::new);
	}

	@Override
	public ItemStack getBackpack() {
		return backpack;
	}

	@Override
	public UpgradeHandler getUpgradeHandler() {
		return upgradeHandler;
	}

	@Override
	public InventoryHandler getInventoryHandler() {
		return inventoryHandler;
	}

	@Override
	public RenderInfo getRenderInfo() {
		return renderInfo;
	}

	@Override
	public String getStorageType() {
		return "backpack";
	}
}
