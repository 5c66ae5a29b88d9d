// Stand-in for Forge's ForgeRegistries (host): the registries the mod fills.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ForgeRegistries {
	public static final IForgeRegistry<Block> BLOCKS = new IForgeRegistry<>();
	public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>();
	public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new IForgeRegistry<>();

	static {
		ITEMS.register(new ResourceLocation("minecraft", "air"), Items.AIR);
		ITEMS.register(new ResourceLocation("minecraft", "stick"), Items.STICK);
	}

	private ForgeRegistries() {
	}
}
