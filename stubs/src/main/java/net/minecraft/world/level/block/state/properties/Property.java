// Stand-in for Minecraft 1.20.1's block state Property (host): a named property; the subclasses below fix its type.
package net.minecraft.world.level.block.state.properties;

public class Property<T> {
	private final String name;

	protected Property(String name) { this.name = name; }
	public String getName() { return name; }
	@Override public String toString() { return name; }
}
