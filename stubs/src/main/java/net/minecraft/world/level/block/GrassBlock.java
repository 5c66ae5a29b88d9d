// Stand-in for Minecraft 1.20.1's GrassBlock (host).
package net.minecraft.world.level.block;

public class GrassBlock extends Block {
	public GrassBlock(Properties properties) { super(properties); }
}
