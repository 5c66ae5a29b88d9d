// Stand-in for Minecraft 1.20.1's ResourceKey (host): a registry name and an entry name.
package net.minecraft.resources;

public final class ResourceKey<T> {
	private final ResourceLocation registry;
	private final ResourceLocation location;

	private ResourceKey(ResourceLocation registry, ResourceLocation location) { this.registry = registry; this.location = location; }
	/**
	 * A new key each call; the game interns keys, so here equals compares both names.
	 */
	public static <T> ResourceKey<T> m_135785_(ResourceLocation registry, ResourceLocation location) { return new ResourceKey<>(registry, location); }
	public ResourceLocation m_135782_() { return location; }
	@Override public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.location.equals(location); }
	@Override public int hashCode() { return registry.hashCode() * 31 + location.hashCode(); }
	@Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
