// Stand-in for Forge's mod loading (host): constructs an @Mod class, then posts the mod-bus events
// (registries, and key mappings on the client) the way the game does while it starts.
package net.minecraftforge.fml.javafmlmod;

import java.util.List;

import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
	private ModLoader() {
	}

	public static <T> T loadMod(Class<T> modClass) throws ReflectiveOperationException {
		if (!modClass.isAnnotationPresent(Mod.class)) {
			throw new IllegalArgumentException(modClass + " is not a @Mod class");
		}
		IEventBus bus = new IEventBus();
		FMLJavaModLoadingContext.begin(bus);
		T mod = modClass.getConstructor().newInstance();
		for (var registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.BLOCK_ENTITY_TYPES)) {
			bus.post(new RegisterEvent(registry));
		}
		if (FMLEnvironment.dist.isClient()) {
			bus.post(new RegisterKeyMappingsEvent());
		}
		return mod;
	}
}
