// Stand-in for Minecraft 1.20.1's ServerLevel (host): block ticks, player ticks, and the host actions
// that the world starts: unloading and loading chunks (block entities saved to NBT and made again),
// explosions, and unloading the level.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.LevelEvent;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
	private final Map<BlockPos, CompoundTag> savedBlockEntities = new HashMap<>();
	private long gameTime;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType) {
		super(dimension, dimensionType, false);
		this.server = server;
		server.addLevel(this);
	}

	@Override public MinecraftServer m_7654_() { return server; }
	/**
	 * Adds a tick even when that block already has one at this position, where Minecraft keeps
	 * only the first.
	 */
	@Override public void m_186460_(BlockPos pos, Block block, int delay) { scheduledTicks.add(new ScheduledTick(pos, block, gameTime + delay)); }

	public void tick() {
		gameTime++;
		List<ScheduledTick> due = new ArrayList<>();
		for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
			ScheduledTick tick = it.next();
			if (tick.time() <= gameTime && m_46805_(tick.pos())) {
				due.add(tick);
				it.remove();
			}
		}
		for (ScheduledTick tick : due) {
			BlockState state = m_8055_(tick.pos());
			if (state.m_60713_(tick.block())) {
				tick.block().m_213897_(state, this, tick.pos(), f_46441_);
			}
		}
		for (Entity entity : List.copyOf(entities)) {
			entity.tick();
		}
	}

	/**
	 * Posts no ChunkEvent.Unload, which Forge posts when a chunk unloads.
	 */
	public void unloadChunk(ChunkPos chunk) {
		for (Iterator<Map.Entry<BlockPos, BlockEntity>> it = blockEntities.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<BlockPos, BlockEntity> entry = it.next();
			if (new ChunkPos(entry.getKey()).equals(chunk)) {
				savedBlockEntities.put(entry.getKey(), entry.getValue().m_187482_());
				entry.getValue().m_7651_();
				it.remove();
			}
		}
		unloadedChunks.add(chunk);
	}

	public void loadChunk(ChunkPos chunk) {
		unloadedChunks.remove(chunk);
		List<BlockEntity> loaded = new ArrayList<>();
		for (Iterator<Map.Entry<BlockPos, CompoundTag>> it = savedBlockEntities.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<BlockPos, CompoundTag> entry = it.next();
			BlockState state = m_8055_(entry.getKey());
			if (new ChunkPos(entry.getKey()).equals(chunk) && state.m_60734_() instanceof EntityBlock block) {
				BlockEntity blockEntity = block.m_142194_(entry.getKey(), state);
				blockEntity.m_142466_(entry.getValue());
				blockEntity.m_142339_(this);
				blockEntities.put(entry.getKey(), blockEntity);
				loaded.add(blockEntity);
				it.remove();
			}
		}
		MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(m_46745_(new BlockPos(chunk.f_45578_ << 4, 0, chunk.f_45579_ << 4)), false));
		loaded.forEach(BlockEntity::onLoad);
	}

	public Explosion explode(double x, double y, double z, float radius, boolean breaksBlocks) {
		Explosion explosion = new Explosion(this, x, y, z, radius, breaksBlocks);
		// Posts only Detonate, where Forge first posts a cancellable ExplosionEvent.Start, and no
		// entities are hurt here.
		MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, explosion));
		if (explosion.m_254884_()) {
			for (BlockPos pos : explosion.m_46081_()) {
				// Sets each affected block to air with no drops, unlike Minecraft.
				m_7731_(pos, Blocks.AIR.m_49966_(), 3);
			}
		}
		return explosion;
	}

	public void unload() {
		MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(this));
		server.removeLevel(this);
	}

	private record ScheduledTick(BlockPos pos, Block block, long time) {}
}
