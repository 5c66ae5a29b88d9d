// Stand-in for the host's LongTag (1.20.1): plain, terse.
package net.minecraft.nbt;

public record LongTag(long v) implements NumericTag {
	public static LongTag m_128882_(long v) { return new LongTag(v); }
	public Number num() { return v; }
	public byte m_7060_() { return TAG_LONG; }
	public String toString() { return v + "L"; }
}
