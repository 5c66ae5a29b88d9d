// Stand-in for the host's IntTag (1.20.1): plain, terse.
package net.minecraft.nbt;

public record IntTag(int v) implements NumericTag {
	public static IntTag m_128679_(int v) { return new IntTag(v); }
	public Number num() { return v; }
	public byte m_7060_() { return TAG_INT; }
	public String toString() { return String.valueOf(v); }
}
