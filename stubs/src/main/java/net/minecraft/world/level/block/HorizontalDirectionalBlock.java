// Stand-in for Minecraft 1.20.1's HorizontalDirectionalBlock (host): a block facing one horizontal way.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.DirectionProperty;

public abstract class HorizontalDirectionalBlock extends Block {
	public static final DirectionProperty f_54117_ = DirectionProperty.m_61465_("facing");

	protected HorizontalDirectionalBlock(Properties properties) { super(properties); }
}
