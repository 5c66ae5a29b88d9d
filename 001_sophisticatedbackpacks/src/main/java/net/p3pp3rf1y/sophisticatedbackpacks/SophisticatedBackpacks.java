/*
 * The mod class the host constructs. It registers the blocks, block-entity types and items, the
 * sleeping upgrade's container type, the network channel and the sleeping-bag listeners, and on the
 * client the upgrade's tab and the inventory-interaction key.
 */
package net.p3pp3rf1y.sophisticatedbackpacks;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.p3pp3rf1y.sophisticatedbackpacks.client.ClientEventHandler;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModBlocks;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems;
import net.p3pp3rf1y.sophisticatedbackpacks.network.SBPPacketHandler;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping.SleepingBagService;

@Mod(SophisticatedBackpacks.MOD_ID)
public class SophisticatedBackpacks {
	public static final String MOD_ID = "sophisticatedbackpacks";

	public SophisticatedBackpacks() {
		IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
		ModBlocks.registerHandlers(modBus);
		ModItems.registerHandlers(modBus);
		SBPPacketHandler.init();
		SleepingBagService.registerEvents();
		if (FMLEnvironment.dist.isClient()) {
			ClientEventHandler.registerHandlers(modBus);
		}
	}

	public static ResourceLocation getRL(String path) {
		return new ResourceLocation(MOD_ID, path);
	}
}
