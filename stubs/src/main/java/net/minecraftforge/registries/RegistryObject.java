// Stand-in for Forge's RegistryObject (host): an entry filled in when its registry is registered.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
	private final ResourceLocation name;
	private T value;

	RegistryObject(ResourceLocation name) { this.name = name; }
	void set(T entry) { value = entry; }
	public ResourceLocation getId() { return name; }
	@Override public T get() { return Objects.requireNonNull(value, () -> "Registry Object not present: " + name); }
}
