// Stand-in for Minecraft 1.20.1's Direction (host): the six faces, axes, horizontal plane and codec.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

/**
 * The six faces with unit steps, ordered so that opposite faces sit in adjacent ordinals, which is
 * why flipping the lowest ordinal bit gives the opposite.
 */
public enum Direction {
	DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

	public static final Codec<Direction> f_175356_ = Codec.STRING.comapFlatMap(Direction::byName, Direction::m_122433_);
	private final int stepX;
	private final int stepY;
	private final int stepZ;

	Direction(int stepX, int stepY, int stepZ) { this.stepX = stepX; this.stepY = stepY; this.stepZ = stepZ; }
	public int m_122429_() { return stepX; }
	public int m_122430_() { return stepY; }
	public int m_122431_() { return stepZ; }
	public String m_122433_() { return name().toLowerCase(Locale.ROOT); }
	public Direction m_122424_() { return values()[ordinal() ^ 1]; }
	public Axis m_122434_() { return stepX != 0 ? Axis.X : stepY != 0 ? Axis.Y : Axis.Z; }

	private static DataResult<Direction> byName(String name) {
		for (Direction direction : values()) {
			if (direction.m_122433_().equals(name)) {
				return DataResult.success(direction);
			}
		}
		return DataResult.error(() -> "Unknown direction: " + name);
	}

	/** The horizontal direction a yaw looks along: 0 south, 90 west, 180 north, 270 east. */
	public static Direction m_122364_(double yRot) {
		return List.of(SOUTH, WEST, NORTH, EAST).get((int) Math.floor(yRot / 90.0D + 0.5D) & 3);
	}

	public enum Axis {
		X, Y, Z;

		public boolean m_122479_() { return this != Y; }
	}

	/**
	 * Unlike Minecraft's Plane, this one has no VERTICAL constant, only HORIZONTAL.
	 */
	public enum Plane implements Iterable<Direction> {
		HORIZONTAL;

		@Override public Iterator<Direction> iterator() { return List.of(NORTH, EAST, SOUTH, WEST).iterator(); }
	}
}
