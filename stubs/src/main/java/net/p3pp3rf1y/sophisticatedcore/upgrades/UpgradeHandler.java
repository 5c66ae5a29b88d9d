// Stand-in for the core library's upgrade handler: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeSlotChangeResult;

/**
 * Upgrade slots kept under "upgradeInventory" in the storage's contents tag. Wrappers are cached
 * until a slot changes; a wrapper's own save writes the tag and keeps the cache.
 */
public class UpgradeHandler extends ItemStackHandler {
	public static final String UPGRADE_INVENTORY_TAG = "upgradeInventory";
	private final IStorageWrapper storageWrapper;
	private final CompoundTag contentsNbt;
	private final Runnable saveHandler;
	@Nullable
	private Map<Integer, IUpgradeWrapper> slotWrappers;

	public UpgradeHandler(int slots, IStorageWrapper storageWrapper, CompoundTag contentsNbt, Runnable saveHandler) {
		super(slots);
		this.storageWrapper = storageWrapper;
		this.contentsNbt = contentsNbt;
		this.saveHandler = saveHandler;
		if (contentsNbt.m_128425_(UPGRADE_INVENTORY_TAG, 10)) {
			deserializeNBT(contentsNbt.m_128469_(UPGRADE_INVENTORY_TAG));
		}
	}

	@Override public int getSlotLimit(int slot) { return 1; }
	@Override public boolean isItemValid(int slot, ItemStack stack) { return stack.m_41720_() instanceof UpgradeItemBase<?>; }

	@Override
	protected void onContentsChanged(int slot) {
		slotWrappers = null;
		persist();
		setRenderUpgradeItems();
	}

	private void persist() {
		contentsNbt.m_128365_(UPGRADE_INVENTORY_TAG, serializeNBT());
		saveHandler.run();
	}

	public Map<Integer, IUpgradeWrapper> getSlotWrappers() {
		if (slotWrappers == null) {
			Map<Integer, IUpgradeWrapper> wrappers = new LinkedHashMap<>();
			for (int slot = 0; slot < getSlots(); slot++) {
				int upgradeSlot = slot;
				if (getStackInSlot(slot).m_41720_() instanceof UpgradeItemBase<?> item) {
					wrappers.put(slot, item.getType().create(storageWrapper, getStackInSlot(slot), stack -> {
						stacks.set(upgradeSlot, stack);
						persist();
					}));
				}
			}
			slotWrappers = Collections.unmodifiableMap(wrappers);
		}
		return slotWrappers;
	}

	@SuppressWarnings("unchecked")
	public <W extends IUpgradeWrapper> List<W> getTypeWrappers(UpgradeType<W> type) {
		List<W> result = new ArrayList<>();
		for (IUpgradeWrapper wrapper : getSlotWrappers().values()) {
			if (wrapper.getUpgradeStack().m_41720_() instanceof UpgradeItemBase<?> item && item.getType() == type) {
				result.add((W) wrapper);
			}
		}
		return result;
	}

	public void setRenderUpgradeItems() {
		storageWrapper.getRenderInfo().setUpgradeItems(stacks.stream().filter(stack -> !stack.m_41619_()).map(ItemStack::m_41777_).toList());
	}

	/** Puts a one-item copy of upgrade into an empty slot; the given stack is left as it is. */
	public UpgradeSlotChangeResult tryInsertUpgrade(int slot, ItemStack upgrade) {
		return getStackInSlot(slot).m_41619_() ? put(slot, upgrade, checkNew(slot, upgrade)) : fail("slot_occupied", Set.of(slot));
	}

	public UpgradeSlotChangeResult tryRemoveUpgrade(int slot) {
		ItemStack stack = getStackInSlot(slot);
		if (stack.m_41619_()) {
			return fail("slot_empty", Set.of(slot));
		}
		UpgradeSlotChangeResult result = stack.m_41720_() instanceof UpgradeItemBase<?> item ? item.canRemoveUpgradeFrom(storageWrapper, false) : new UpgradeSlotChangeResult.Success();
		if (result.isSuccessful()) {
			setStackInSlot(slot, ItemStack.f_41583_);
		}
		return result;
	}

	/** Replaces the upgrade in slot (an empty slot is a plain insert) when the old item allows it. */
	public UpgradeSlotChangeResult trySwapUpgrade(int slot, ItemStack newUpgrade) {
		if (!(getStackInSlot(slot).m_41720_() instanceof UpgradeItemBase<?> old)) {
			return tryInsertUpgrade(slot, newUpgrade);
		}
		UpgradeSlotChangeResult result = old.canSwapUpgradeFor(newUpgrade, slot, storageWrapper, false);
		return put(slot, newUpgrade, result.isSuccessful() ? checkNew(slot, newUpgrade) : result);
	}

	private UpgradeSlotChangeResult checkNew(int slot, ItemStack upgrade) {
		if (!(upgrade.m_41720_() instanceof UpgradeItemBase<?> item)) {
			return fail("not_upgrade", Set.of());
		}
		if (!item.isCompatibleWith(storageWrapper)) {
			return fail("not_compatible", Set.of());
		}
		String storageType = storageWrapper.getStorageType();
		Set<Integer> same = slotsWith(slot, other -> other == item);
		if (same.size() >= item.getUpgradesPerStorage(storageType)) {
			return fail("too_many_of_type", same);
		}
		UpgradeGroup group = item.getUpgradeGroup();
		Set<Integer> inGroup = slotsWith(slot, other -> other instanceof UpgradeItemBase<?> u && u.getUpgradeGroup().equals(group));
		if (!group.equals(UpgradeGroup.NONE) && inGroup.size() >= item.getUpgradesInGroupPerStorage(storageType)) {
			return fail("too_many_in_group", inGroup);
		}
		return new UpgradeSlotChangeResult.Success();
	}

	private Set<Integer> slotsWith(int exceptSlot, Predicate<Item> test) {
		Set<Integer> slots = new LinkedHashSet<>();
		for (int slot = 0; slot < getSlots(); slot++) {
			if (slot != exceptSlot && !getStackInSlot(slot).m_41619_() && test.test(getStackInSlot(slot).m_41720_())) {
				slots.add(slot);
			}
		}
		return slots;
	}

	private UpgradeSlotChangeResult put(int slot, ItemStack upgrade, UpgradeSlotChangeResult result) {
		if (result.isSuccessful()) {
			setStackInSlot(slot, ItemHandlerHelper.copyStackWithSize(upgrade, 1));
		}
		return result;
	}

	private static UpgradeSlotChangeResult fail(String reason, Set<Integer> upgradeSlots) {
		return new UpgradeSlotChangeResult.Fail(Component.m_237115_("gui.sophisticatedcore.upgrade_slot." + reason), upgradeSlots, Set.of(), Set.of());
	}
}
