// Stand-in for Forge's IForgeRegistry (host): names to entries; a name is registered once.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<T> {
	private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

	public void register(ResourceLocation name, T value) {
		if (entries.putIfAbsent(name, value) != null) {
			throw new IllegalStateException("Duplicate registration " + name);
		}
	}

	/**
	 * Unknown names give null here; Forge's item and block registries return air.
	 */
	@Nullable public T getValue(ResourceLocation name) { return entries.get(name); }
	public boolean containsKey(ResourceLocation name) { return entries.containsKey(name); }

	@Nullable
	public ResourceLocation getKey(T value) {
		return entries.entrySet().stream().filter(entry -> entry.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
	}
}
