// Stand-in for Minecraft 1.20.1's GlobalPos (host): a dimension and a position, with its codec.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * A dimension key paired with a block position, equal only when both match, and encoded under the
 * fields dimension and pos.
 */
public final class GlobalPos {
	public static final Codec<GlobalPos> f_122633_ = RecordCodecBuilder.create(i -> i.group(
			Level.f_46427_.fieldOf("dimension").forGetter(GlobalPos::m_122640_),
			BlockPos.f_121852_.fieldOf("pos").forGetter(GlobalPos::m_122646_)
	).apply(i, GlobalPos::m_122643_));
	private final ResourceKey<Level> dimension;
	private final BlockPos pos;

	private GlobalPos(ResourceKey<Level> dimension, BlockPos pos) { this.dimension = dimension; this.pos = pos; }
	public static GlobalPos m_122643_(ResourceKey<Level> dimension, BlockPos pos) { return new GlobalPos(dimension, pos); }
	public ResourceKey<Level> m_122640_() { return dimension; }
	public BlockPos m_122646_() { return pos; }
	@Override public boolean equals(Object o) { return o instanceof GlobalPos g && g.dimension.equals(dimension) && g.pos.equals(pos); }
	@Override public int hashCode() { return dimension.hashCode() * 31 + pos.hashCode(); }
	@Override public String toString() { return dimension + " " + pos; }
}
