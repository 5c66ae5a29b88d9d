// Stand-in for Minecraft 1.20.1's Blocks (host): the few blocks the tests and the example build worlds from.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.FluidState;

public final class Blocks {
	public static final Block AIR = new Block(Properties.m_284310_().m_60910_().m_280170_()) {
		@Override public boolean isAir() { return true; }
	};
	public static final Block STONE = new Block(Properties.m_284310_());
	public static final Block GRASS_BLOCK = new GrassBlock(Properties.m_284310_());
	public static final Block WATER = new Block(Properties.m_284310_().m_60910_().m_280170_()) {
		{ properties.fluid = FluidState.WATER; }
	};
	public static final Block BARREL = new BarrelBlock(Properties.m_284310_());

	private Blocks() {
	}
}
