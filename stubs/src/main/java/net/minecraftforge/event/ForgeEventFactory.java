// Stand-in for Forge's ForgeEventFactory (host): posts the events the mod and the host ask for.
package net.minecraftforge.event;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.player.PlayerSetSpawnEvent;
import net.minecraftforge.event.level.BlockEvent;

public final class ForgeEventFactory {
	private ForgeEventFactory() {
	}

	/** True when a listener cancelled the placement. */
	public static boolean onMultiBlockPlace(@Nullable Entity entity, List<BlockSnapshot> snapshots, Direction direction) {
		BlockSnapshot first = snapshots.get(0);
		return MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityMultiPlaceEvent(snapshots, first.getLevel().m_8055_(first.getPos().m_121945_(direction.m_122424_())), entity));
	}

	public static boolean onPlayerSpawnSet(Player player, ResourceKey<Level> dimension, @Nullable BlockPos pos, boolean forced) {
		return MinecraftForge.EVENT_BUS.post(new PlayerSetSpawnEvent(player, dimension, pos, forced));
	}
}
