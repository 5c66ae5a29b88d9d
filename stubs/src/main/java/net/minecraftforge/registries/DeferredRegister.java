// Stand-in for Forge's DeferredRegister (host): entries made and registered on the mod bus's RegisterEvent.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public final class DeferredRegister<T> {
	private final IForgeRegistry<T> registry;
	private final String modId;
	private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

	private DeferredRegister(IForgeRegistry<T> registry, String modId) { this.registry = registry; this.modId = modId; }
	public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modId) { return new DeferredRegister<>(registry, modId); }

	public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
		RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modId, name));
		// A repeated name fails only when the event fires; Forge's register rejects it at once.
		entries.put(object, supplier);
		return object;
	}

	public void register(IEventBus bus) { bus.addListener(this::onRegister); }

	@SuppressWarnings("unchecked")
	private void onRegister(RegisterEvent event) {
		if (event.getRegistry() == registry) {
			entries.forEach((object, supplier) -> {
				T entry = supplier.get();
				registry.register(object.getId(), entry);
				((RegistryObject<T>) object).set(entry);
			});
		}
	}
}
