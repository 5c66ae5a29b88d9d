// Stand-in for the host's IntArrayTag (1.20.1): plain, terse.
package net.minecraft.nbt;

import java.util.Arrays;

public class IntArrayTag implements Tag {
	private final int[] v;

	public IntArrayTag(int[] v) { this.v = v; }
	public int[] m_128648_() { return v; }
	public byte m_7060_() { return TAG_INT_ARRAY; }
	public IntArrayTag m_6426_() { return new IntArrayTag(v.clone()); }
	public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(v, t.v); }
	public int hashCode() { return Arrays.hashCode(v); }
	/**
	 * Prints I;[1, 2], unlike Minecraft's [I;1,2].
	 */
	public String toString() { return "I;" + Arrays.toString(v); }
}
