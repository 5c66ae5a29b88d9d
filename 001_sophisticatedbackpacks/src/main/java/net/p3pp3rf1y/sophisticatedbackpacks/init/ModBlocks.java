/*
 * The mod's blocks and block-entity types, made and registered when the host registers blocks.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.init;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.p3pp3rf1y.sophisticatedbackpacks.SophisticatedBackpacks;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlock;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping.SleepingBagBlock;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping.SleepingBagBlockEntity;

/**
 * Both registers hold suppliers only, and nothing is built until registerHandlers attaches them to
 * the mod bus and the host fires its registry events. The block-entity types call BACKPACK.get()
 * and SLEEPING_BAG.get() inside their suppliers, which works because blocks are registered before
 * block-entity types. A block and a block-entity type share the path backpack, and likewise
 * sleeping_bag, without clashing because they live in different registries.
 */
public class ModBlocks {
	private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, SophisticatedBackpacks.MOD_ID);
	private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, SophisticatedBackpacks.MOD_ID);

	public static final RegistryObject<BackpackBlock> BACKPACK = BLOCKS.register("backpack", BackpackBlock::new);
	public static final RegistryObject<SleepingBagBlock> SLEEPING_BAG = BLOCKS.register("sleeping_bag", SleepingBagBlock::new);
	/**
	 * Each type is built for its one block alone, so a BackpackBlockEntity belongs only under a
	 * BackpackBlock.
	 */
	public static final RegistryObject<BlockEntityType<BackpackBlockEntity>> BACKPACK_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("backpack",
			() -> BlockEntityType.Builder.m_155273_(BackpackBlockEntity::new, BACKPACK.get()).m_58966_(null));
	public static final RegistryObject<BlockEntityType<SleepingBagBlockEntity>> SLEEPING_BAG_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("sleeping_bag",
			() -> BlockEntityType.Builder.m_155273_(SleepingBagBlockEntity::new, SLEEPING_BAG.get()).m_58966_(null));

	private ModBlocks() {
	}

	public static void registerHandlers(IEventBus modBus) {
		// Both registers must be attached before the host fires registry events, which is why the
		// mod constructor calls this first.
		BLOCKS.register(modBus);
		BLOCK_ENTITY_TYPES.register(modBus);
	}
}
