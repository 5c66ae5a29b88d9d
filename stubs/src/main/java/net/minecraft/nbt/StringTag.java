// Stand-in for the host's StringTag (1.20.1): plain, terse.
package net.minecraft.nbt;

public record StringTag(String v) implements Tag {
	public static StringTag m_129297_(String v) { return new StringTag(v); }
	public byte m_7060_() { return TAG_STRING; }
	public String toString() { return '"' + v + '"'; }
}
