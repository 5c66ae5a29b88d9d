// Stand-in for Minecraft 1.20.1's BlockPos (host): positions, packing to a long as the host does, its codec.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public class BlockPos extends Vec3i {
	public static final Codec<BlockPos> f_121852_ = Codec.INT.listOf().comapFlatMap(
			list -> list.size() == 3 ? DataResult.success(new BlockPos(list.get(0), list.get(1), list.get(2))) : DataResult.error(() -> "Not a position: " + list),
			pos -> List.of(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
	public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

	public BlockPos(int x, int y, int z) { super(x, y, z); }
	public long m_121878_() { return ((long) m_123341_() & 0x3FFFFFFL) << 38 | ((long) m_123343_() & 0x3FFFFFFL) << 12 | ((long) m_123342_() & 0xFFFL); }
	public static BlockPos m_122022_(long packed) { return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38)); }
	public static BlockPos m_274561_(double x, double y, double z) { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
	public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz); }
	public BlockPos m_121945_(Direction direction) { return m_7918_(direction.m_122429_(), direction.m_122430_(), direction.m_122431_()); }
	public BlockPos m_7494_() { return m_6630_(1); }
	public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }
	public BlockPos m_7495_() { return m_7918_(0, -1, 0); }

	/** Every position in the box around center, nearest (by Manhattan distance) first. */
	public static Iterable<BlockPos> m_121925_(BlockPos center, int dx, int dy, int dz) {
		// Each position here is a new BlockPos. The host's iterator hands back one MutableBlockPos
		// that it changes on each step, so callers there must copy any position they keep.
		List<BlockPos> result = new ArrayList<>();
		for (int x = -dx; x <= dx; x++) {
			for (int y = -dy; y <= dy; y++) {
				for (int z = -dz; z <= dz; z++) {
					result.add(center.m_7918_(x, y, z));
				}
			}
		}
		result.sort(Comparator.comparingInt(pos -> Math.abs(pos.m_123341_() - center.m_123341_()) + Math.abs(pos.m_123342_() - center.m_123342_()) + Math.abs(pos.m_123343_() - center.m_123343_())));
		return result;
	}
}
