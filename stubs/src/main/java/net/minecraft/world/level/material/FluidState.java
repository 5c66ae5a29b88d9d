// Stand-in for Minecraft 1.20.1's FluidState (host): only whether a block holds a fluid.
package net.minecraft.world.level.material;

public record FluidState(boolean empty) {
	public static final FluidState EMPTY = new FluidState(true);
	public static final FluidState WATER = new FluidState(false);

	public boolean m_76178_() { return empty; }
}
