// Stand-in for Minecraft 1.20.1's BlockTags (host): the block tags the mod reads.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
	public static final TagKey<Block> f_13088_ = new TagKey<>("guarded_by_piglins");

	private BlockTags() {
	}
}
