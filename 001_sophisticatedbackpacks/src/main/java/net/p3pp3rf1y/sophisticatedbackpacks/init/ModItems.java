/*
 * The mod's items and the sleeping upgrade's container type, which the core makes for the upgrade
 * whenever a backpack menu opens.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.p3pp3rf1y.sophisticatedbackpacks.SophisticatedBackpacks;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping.SleepingUpgradeContainer;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping.SleepingUpgradeItem;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping.SleepingUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerRegistry;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;

/**
 * Items are registered through a DeferredRegister, like the blocks. SLEEPING_TYPE is an ordinary
 * object made when the class loads, not a registry entry. registerHandlers ties it to the upgrade
 * item's id so the core builds a SleepingUpgradeContainer for that upgrade in a backpack menu, and
 * the client handler registers its tab under the same object.
 */
public class ModItems {
	private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, SophisticatedBackpacks.MOD_ID);

	/**
	 * The block is passed as its RegistryObject, so BackpackItem looks it up on each getBlock call
	 * instead of at construction.
	 */
	public static final RegistryObject<BackpackItem> BACKPACK = ITEMS.register("backpack", () -> new BackpackItem(ModBlocks.BACKPACK));
	public static final RegistryObject<SleepingUpgradeItem> SLEEPING_UPGRADE = ITEMS.register("sleeping_upgrade", SleepingUpgradeItem::new);
	public static final UpgradeContainerType<SleepingUpgradeWrapper, SleepingUpgradeContainer> SLEEPING_TYPE = new UpgradeContainerType<>(SleepingUpgradeContainer::new);

	private ModItems() {
	}

	public static void registerHandlers(IEventBus modBus) {
		ITEMS.register(modBus);
		// The id of a RegistryObject is fixed when it is registered, so this works before the item
		// itself exists.
		UpgradeContainerRegistry.register(SLEEPING_UPGRADE.getId(), SLEEPING_TYPE);
	}
}
