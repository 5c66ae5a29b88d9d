/*
 * Stores and reads tier-upgrade bookkeeping on an item stack's compound tag under four fixed
 * string keys: a source column count, an inventory slot count, an upgrade slot count and an
 * operation UUID. Setters write into the tag obtained through m_41784_. Getters read a tag that
 * may be absent. clearTierUpgrade passes the same four keys to m_41749_.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.init;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class ModDataComponents {
	/**
	 * These key strings name the values inside the stack's tag, so renaming one makes values
	 * written under the old key unreadable by the getters.
	 */
	public static final String TIER_UPGRADE_SOURCE_COLUMNS = "tier_upgrade_source_columns";
	public static final String TIER_UPGRADE_SOURCE_INVENTORY_SLOTS = "tier_upgrade_source_inventory_slots";
	public static final String TIER_UPGRADE_SOURCE_UPGRADE_SLOTS = "tier_upgrade_source_upgrade_slots";
	public static final String TIER_UPGRADE_OPERATION_ID = "tier_upgrade_operation_id";

	/**
	 * The private constructor keeps the class as static helpers only, with no instances.
	 */
	private ModDataComponents() {
	}

	@Nullable
	public static Integer getSourceColumns(ItemStack stack) {
		CompoundTag tag = stack.m_41783_();
		return tag != null && tag.m_128441_(TIER_UPGRADE_SOURCE_COLUMNS) ? tag.m_128451_(TIER_UPGRADE_SOURCE_COLUMNS) : null;
	}

	@Nullable
	public static Integer getSourceInventorySlots(ItemStack stack) {
		CompoundTag tag = stack.m_41783_();
		return tag != null && tag.m_128441_(TIER_UPGRADE_SOURCE_INVENTORY_SLOTS) ? tag.m_128451_(TIER_UPGRADE_SOURCE_INVENTORY_SLOTS) : null;
	}

	@Nullable
	public static Integer getSourceUpgradeSlots(ItemStack stack) {
		CompoundTag tag = stack.m_41783_();
		return tag != null && tag.m_128441_(TIER_UPGRADE_SOURCE_UPGRADE_SLOTS) ? tag.m_128451_(TIER_UPGRADE_SOURCE_UPGRADE_SLOTS) : null;
	}

	@Nullable
	public static UUID getOperationId(ItemStack stack) {
		CompoundTag tag = stack.m_41783_();
		return tag != null && tag.m_128403_(TIER_UPGRADE_OPERATION_ID) ? tag.m_128342_(TIER_UPGRADE_OPERATION_ID) : null;
	}

	/**
	 * The value is stored as given with no range check, so zero or negative column counts are
	 * written as they are.
	 */
	public static void setSourceColumns(ItemStack stack, int columns) {
		stack.m_41784_().m_128405_(TIER_UPGRADE_SOURCE_COLUMNS, columns);
	}

	public static void setSourceInventorySlots(ItemStack stack, int slots) {
		stack.m_41784_().m_128405_(TIER_UPGRADE_SOURCE_INVENTORY_SLOTS, slots);
	}

	public static void setSourceUpgradeSlots(ItemStack stack, int slots) {
		stack.m_41784_().m_128405_(TIER_UPGRADE_SOURCE_UPGRADE_SLOTS, slots);
	}

	public static void setOperationId(ItemStack stack, UUID uuid) {
		stack.m_41784_().m_128362_(TIER_UPGRADE_OPERATION_ID, uuid);
	}

	/**
	 * Every key used above is passed here, so a new key added to this class needs its own call
	 * here too.
	 */
	public static void clearTierUpgrade(ItemStack stack) {
		stack.m_41749_(TIER_UPGRADE_SOURCE_COLUMNS);
		stack.m_41749_(TIER_UPGRADE_SOURCE_INVENTORY_SLOTS);
		stack.m_41749_(TIER_UPGRADE_SOURCE_UPGRADE_SLOTS);
		stack.m_41749_(TIER_UPGRADE_OPERATION_ID);
	}
}
