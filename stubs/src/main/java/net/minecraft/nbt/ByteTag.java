// Stand-in for the host's ByteTag (1.20.1): plain, terse.
package net.minecraft.nbt;

public record ByteTag(byte v) implements NumericTag {
	public static ByteTag m_128266_(byte v) { return new ByteTag(v); }
	public Number num() { return v; }
	public byte m_7060_() { return TAG_BYTE; }
	public String toString() { return v + "b"; }
}
