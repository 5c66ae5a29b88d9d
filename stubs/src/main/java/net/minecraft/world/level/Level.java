// Stand-in for Minecraft 1.20.1's Level with Forge's additions (host): a world kept in memory with the
// host's block-update rules (flags 1 and 16), block entities, chunks that can be unloaded, entities,
// a build height range, a world border and the shape and collision queries the mod asks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;

public class Level implements LevelAccessor {
	private static final ResourceLocation DIMENSION_REGISTRY = new ResourceLocation("minecraft", "dimension");
	public static final Codec<ResourceKey<Level>> f_46427_ = Codec.STRING.xmap(name -> ResourceKey.m_135785_(DIMENSION_REGISTRY, new ResourceLocation(name)), key -> key.m_135782_().toString());
	public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION_REGISTRY, new ResourceLocation("overworld"));
	public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(DIMENSION_REGISTRY, new ResourceLocation("the_nether"));
	public final boolean f_46443_;
	public final RandomSource f_46441_ = RandomSource.m_216327_();
	protected final Map<BlockPos, BlockState> states = new HashMap<>();
	protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	protected final Set<ChunkPos> unloadedChunks = new HashSet<>();
	protected final List<Entity> entities = new ArrayList<>();
	private final ResourceKey<Level> dimension;
	private final DimensionType dimensionType;
	private final WorldBorder border = new WorldBorder();

	protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean clientSide) {
		this.dimension = dimension;
		this.dimensionType = dimensionType;
		f_46443_ = clientSide;
	}

	public ResourceKey<Level> m_46472_() { return dimension; }
	public DimensionType m_6042_() { return dimensionType; }
	@Nullable public MinecraftServer m_7654_() { return null; }
	@Override public boolean m_5776_() { return f_46443_; }
	public WorldBorder m_6857_() { return border; }
	/**
	 * The range is fixed, -64 up to 320, for every dimension type; Minecraft takes both limits
	 * from the type.
	 */
	public int m_141937_() { return -64; }
	public int m_151558_() { return 320; }
	public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }
	public boolean m_7232_(int chunkX, int chunkZ) { return !unloadedChunks.contains(new ChunkPos(chunkX, chunkZ)); }
	public boolean m_46805_(BlockPos pos) { return !m_151570_(pos) && m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
	public LevelChunk m_46745_(BlockPos pos) { return new LevelChunk(this, new ChunkPos(pos)); }
	/**
	 * Checks only the world border; Minecraft's server world also refuses spawn-protected
	 * positions.
	 */
	public boolean m_7966_(Player player, BlockPos pos) { return border.m_61937_(pos); }
	@Override public BlockState m_8055_(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.m_49966_()); }
	@Nullable @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
	public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
	public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
	public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
	public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.AIR.m_49966_(), 3 | (moving ? 64 : 0)); }
	/**
	 * Sounds, game events and scheduled ticks are dropped here, unlike in Minecraft.
	 */
	public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { }
	public void m_220407_(GameEvent event, BlockPos pos, GameEvent.Context context) { }
	@Override public void m_186460_(BlockPos pos, Block block, int delay) { }
	public void m_7967_(Entity entity) { entities.add(entity); }

	public boolean m_46832_(BlockPos from, BlockPos to) {
		if (to.m_123342_() < m_141937_() || from.m_123342_() >= m_151558_()) {
			return false;
		}
		for (int x = from.m_123341_() >> 4; x <= to.m_123341_() >> 4; x++) {
			for (int z = from.m_123343_() >> 4; z <= to.m_123343_() >> 4; z++) {
				if (!m_7232_(x, z)) {
					return false;
				}
			}
		}
		return true;
	}

	public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
		return setBlock(pos, state, flags, 512);
	}

	/**
	 * Unlike Minecraft, this never runs the new block's placement hook, light updates or the
	 * client sync of flag 2.
	 */
	private boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
		BlockState old = m_8055_(pos);
		if (m_151570_(pos) || old.equals(state)) {
			return false;
		}
		if (state.m_60795_()) {
			states.remove(pos);
		} else {
			states.put(pos, state);
		}
		old.m_60734_().m_6810_(old, this, pos, state, (flags & 64) != 0);
		if (state.m_155947_() && m_8055_(pos).equals(state)) {
			BlockEntity blockEntity = blockEntities.get(pos);
			if (blockEntity != null) {
				blockEntity.m_155250_(state);
			} else if ((blockEntity = ((EntityBlock) state.m_60734_()).m_142194_(pos, state)) != null) {
				blockEntity.m_142339_(this);
				blockEntities.put(pos, blockEntity);
				blockEntity.onLoad();
			}
		}
		notify(pos, old, state, flags, recursionLeft);
		return true;
	}

	public void m_46747_(BlockPos pos) {
		BlockEntity removed = blockEntities.remove(pos);
		if (removed != null) {
			removed.m_7651_();
		}
	}

	public void markAndNotifyBlock(BlockPos pos, @Nullable LevelChunk chunk, BlockState oldState, BlockState newState, int flags, int recursionLeft) {
		notify(pos, oldState, newState, flags, recursionLeft);
	}

	/**
	 * Neighbours go in Direction.values() order, not in Minecraft's own update orders.
	 */
	private void notify(BlockPos pos, BlockState oldState, BlockState newState, int flags, int recursionLeft) {
		if ((flags & 1) != 0) {
			for (Direction direction : Direction.values()) {
				BlockPos neighbor = pos.m_121945_(direction);
				BlockState neighborState = m_8055_(neighbor);
				neighborState.m_60734_().m_6861_(neighborState, this, neighbor, oldState.m_60734_(), pos, false);
			}
		}
		if ((flags & 16) == 0 && recursionLeft > 0) {
			for (Direction direction : Direction.values()) {
				BlockPos neighbor = pos.m_121945_(direction);
				BlockState neighborState = m_8055_(neighbor);
				BlockState updated = neighborState.m_60734_().m_7417_(neighborState, direction.m_122424_(), m_8055_(pos), this, neighbor, pos);
				if (!updated.equals(neighborState)) {
					setBlock(neighbor, updated, flags & ~33, recursionLeft - 1);
				}
			}
		}
	}

	public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
		List<T> result = new ArrayList<>();
		for (Entity entity : entities) {
			if (type.isInstance(entity) && entity.m_20191_().m_82381_(box) && predicate.test(type.cast(entity))) {
				result.add(type.cast(entity));
			}
		}
		return result;
	}

	/** True when no block's shape overlaps the box. */
	public boolean m_45756_(@Nullable Entity entity, AABB box) {
		// Only blocks count; Minecraft's check also fails on colliding entities such as boats and,
		// given an entity, on the world border.
		for (int x = (int) Math.floor(box.f_82288_); x < box.f_82291_; x++) {
			for (int y = (int) Math.floor(box.f_82289_); y < box.f_82292_; y++) {
				for (int z = (int) Math.floor(box.f_82290_); z < box.f_82293_; z++) {
					BlockPos pos = new BlockPos(x, y, z);
					for (AABB part : m_8055_(pos).m_60808_(this, pos).m_83299_()) {
						if (part.m_82386_(x, y, z).m_82381_(box)) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/** True when the state's shape at pos overlaps no living entity. */
	public boolean m_45752_(BlockState state, BlockPos pos, CollisionContext context) {
		// Only living non-spectators obstruct here; Minecraft counts each entity that blocks
		// building, boats and minecarts too.
		for (AABB part : state.m_60808_(this, pos).m_83299_()) {
			AABB placed = part.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
			if (!m_6443_(LivingEntity.class, placed, entity -> entity.m_6084_() && !entity.m_5833_()).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Ignores the heightmap type and takes the top block with any shape or fluid; Minecraft tests
	 * each type its own way.
	 */
	public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
		for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
			BlockPos at = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
			if (!m_8055_(at).m_60808_(this, at).m_83281_() || !m_6425_(at).m_76178_()) {
				return at.m_7494_();
			}
		}
		return new BlockPos(pos.m_123341_(), m_141937_(), pos.m_123343_());
	}
}
