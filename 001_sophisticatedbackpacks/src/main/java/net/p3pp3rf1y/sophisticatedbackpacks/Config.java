/*
 * Server settings the sleeping upgrade reads: how many upgrades a storage may hold per type and
 * group, and which blocks the inventory-interaction key must leave alone. The defaults set no limit
 * below an upgrade item's own and list no block.
 */
package net.p3pp3rf1y.sophisticatedbackpacks;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeCountLimitConfig;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeGroup;

public class Config {
	public static final Server SERVER = new Server();

	private Config() {
	}

	public static class Server {
		public final MaxUpgradesPerStorage maxUpgradesPerStorage = new MaxUpgradesPerStorage();
		public final NoInteractionBlocks noInteractionBlocks = new NoInteractionBlocks();
	}

	public static class MaxUpgradesPerStorage implements IUpgradeCountLimitConfig {
		@Override
		public int getMaxUpgradesPerStorage(String storageType, @Nullable ResourceLocation upgradeRegistryName) {
			return Integer.MAX_VALUE;
		}

		@Override
		public int getMaxUpgradesInGroupPerStorage(String storageType, UpgradeGroup upgradeGroup) {
			return Integer.MAX_VALUE;
		}
	}

	public static class NoInteractionBlocks {
		/**
		 * Registry names, e.g. "minecraft:barrel", of blocks that the interaction key must not touch.
		 */
		public final List<String> blockNames = new ArrayList<>();

		public boolean isBlockInteractionDisallowed(Block block) {
			ResourceLocation name = ForgeRegistries.BLOCKS.getKey(block);
			return name != null && blockNames.contains(name.toString());
		}
	}
}
