/*
 * Upgrade item for backpacks that keeps its settings in the stack's NBT: a 24-bit fabric colour,
 * an optional deployment record and the key-interaction flag. The static accessors are how the
 * other sleeping-bag code reads and writes those tags. At most one such upgrade fits per backpack,
 * and while a bag is deployed the upgrade can be neither removed nor swapped out.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.Config;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeSlotChangeResult;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeGroup;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeItemBase;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;
import net.p3pp3rf1y.sophisticatedcore.util.NBTHelper;

public class SleepingUpgradeItem extends UpgradeItemBase<SleepingUpgradeWrapper> {
	public static final int DEFAULT_COLOR = 0x6F8598;
	public static final UpgradeType<SleepingUpgradeWrapper> TYPE = new UpgradeType<>(SleepingUpgradeWrapper::new);
	public static final UpgradeGroup UPGRADE_GROUP = new UpgradeGroup("sleeping", "upgrade_group.sophisticatedbackpacks.sleeping");
	private static final String COLOR_TAG = "sleepingBagColor";
	private static final String DEPLOYMENT_TAG = "sleepingBagDeployment";
	private static final String KEY_INTERACTION_TAG = "sleepingKeyInteraction";

	public SleepingUpgradeItem() {
		super(Config.SERVER.maxUpgradesPerStorage);
	}

	public static int getColor(ItemStack stack) {
		return getCustomColor(stack).orElse(DEFAULT_COLOR);
	}

	public static void setColor(ItemStack stack, int color) {
		// Masking keeps only the low 24 bits; e.g. a colour of -1 is stored as 0xFFFFFF.
		NBTHelper.setInteger(stack, COLOR_TAG, color & 0xFFFFFF);
	}

	public static Optional<Integer> getCustomColor(ItemStack stack) {
		return NBTHelper.getInt(stack, COLOR_TAG);
	}

	public static boolean isDeployed(ItemStack stack) {
		// Only checks that the tag exists, so a stored tag that fails to decode still counts as
		// deployed while getDeployment returns empty.
		return NBTHelper.hasTag(stack, DEPLOYMENT_TAG);
	}

	public static Optional<SleepingBagDeployment> getDeployment(ItemStack stack) {
		// Decoding runs the record's validation, so an invalid stored layout yields empty.
		return NBTHelper.getCompound(stack, DEPLOYMENT_TAG).flatMap(tag -> SleepingBagDeployment.CODEC.parse(NbtOps.f_128958_, tag).result());
	}

	public static boolean isKeyInteractionEnabled(ItemStack stack) {
		// Defaults to off when the tag is absent.
		return NBTHelper.getBoolean(stack, KEY_INTERACTION_TAG).orElse(false);
	}

	static void setKeyInteractionEnabled(ItemStack stack, boolean enabled) {
		NBTHelper.setBoolean(stack, KEY_INTERACTION_TAG, enabled);
	}

	static void setDeployment(ItemStack stack, Optional<SleepingBagDeployment> deployment) {
		// An empty value removes the tag, which is what makes isDeployed report false.
		if (deployment.isPresent()) {
			SleepingBagDeployment.CODEC.encodeStart(NbtOps.f_128958_, deployment.get()).result().ifPresent(tag -> stack.m_41700_(DEPLOYMENT_TAG, tag));
		} else {
			stack.m_41749_(DEPLOYMENT_TAG);
		}
	}

	@Override
	public UpgradeType<SleepingUpgradeWrapper> getType() {
		return TYPE;
	}

	@Override
	public UpgradeGroup getUpgradeGroup() {
		return UPGRADE_GROUP;
	}

	@Override
	public boolean isCompatibleWith(IStorageWrapper storageWrapper) {
		return storageWrapper instanceof IBackpackWrapper;
	}

	@Override
	public int getUpgradesInGroupPerStorage(String storageType) {
		// Caps the per-backpack count at one even if the base allows more; a base of zero still
		// yields zero.
		return Math.min(1, super.getUpgradesInGroupPerStorage(storageType));
	}

	@Override
	public List<IUpgradeItem.UpgradeConflictDefinition> getUpgradeConflicts() {
		return List.of();
	}

	@Override
	public UpgradeSlotChangeResult canRemoveUpgradeFrom(IStorageWrapper storageWrapper, boolean isClientSide) {
		// Removal fails with a translated message whenever the backpack holds this upgrade and it
		// reports a deployed bag; with no such upgrade it succeeds.
		return SleepingBagService.getUpgrade(storageWrapper)
				.filter(SleepingUpgradeWrapper::isDeployed)
				.map(wrapper -> (UpgradeSlotChangeResult) new UpgradeSlotChangeResult.Fail(Component.m_237115_("sleeping.sophisticatedbackpacks.remove_deployed"), Set.of(), Set.of(), Set.of()))
				.orElseGet(UpgradeSlotChangeResult.Success::new);
	}

	@Override
	public UpgradeSlotChangeResult canSwapUpgradeFor(ItemStack upgradeStackToPut, int upgradeSlot, IStorageWrapper storageWrapper, boolean isClientSide) {
		// Swapping is blocked by the same rule as removal, and the base swap check runs only when
		// removal would succeed.
		UpgradeSlotChangeResult result = canRemoveUpgradeFrom(storageWrapper, isClientSide);
		return result.isSuccessful() ? super.canSwapUpgradeFor(upgradeStackToPut, upgradeSlot, storageWrapper, isClientSide) : result;
	}
}
