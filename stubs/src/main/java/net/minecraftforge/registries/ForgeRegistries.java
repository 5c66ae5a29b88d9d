// Stand-in for Forge's ForgeRegistries (host): the registries the mod fills.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ForgeRegistries {
	public static final IForgeRegistry<Block> BLOCKS = new IForgeRegistry<>();
	public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>();
	public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new IForgeRegistry<>();

	static {
		// Only these vanilla entries exist here, while Forge's registries hold every vanilla
		// entry.
		ITEMS.register(new ResourceLocation("minecraft", "air"), Items.AIR);
		ITEMS.register(new ResourceLocation("minecraft", "stick"), Items.STICK);
		BLOCKS.register(new ResourceLocation("minecraft", "air"), Blocks.AIR);
		BLOCKS.register(new ResourceLocation("minecraft", "stone"), Blocks.STONE);
		BLOCKS.register(new ResourceLocation("minecraft", "grass_block"), Blocks.GRASS_BLOCK);
		BLOCKS.register(new ResourceLocation("minecraft", "water"), Blocks.WATER);
		BLOCKS.register(new ResourceLocation("minecraft", "barrel"), Blocks.BARREL);
	}

	private ForgeRegistries() {
	}
}
