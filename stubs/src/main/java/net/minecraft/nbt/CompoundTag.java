// Stand-in for the host's CompoundTag (1.20.1): plain, terse.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;

public class CompoundTag implements Tag {
	private final Map<String, Tag> m = new HashMap<>();

	public boolean m_128441_(String k) { return m.containsKey(k); }
	/** Type 99 matches any numeric tag. */
	public boolean m_128425_(String k, int type) { Tag t = m.get(k); return t != null && (t.m_7060_() == type || type == 99 && t instanceof NumericTag); }
	public Tag m_128423_(String k) { return m.get(k); }
	public Tag m_128365_(String k, Tag t) { return m.put(k, t); }
	public void m_128405_(String k, int v) { m.put(k, IntTag.m_128679_(v)); }
	public int m_128451_(String k) { return num(k).intValue(); }
	public void m_128344_(String k, byte v) { m.put(k, ByteTag.m_128266_(v)); }
	public byte m_128445_(String k) { return num(k).byteValue(); }
	public void m_128379_(String k, boolean v) { m_128344_(k, (byte) (v ? 1 : 0)); }
	public boolean m_128471_(String k) { return m_128445_(k) != 0; }
	public void m_128359_(String k, String v) { m.put(k, StringTag.m_129297_(v)); }
	public String m_128461_(String k) { return m.get(k) instanceof StringTag s ? s.v() : ""; }
	public void m_128362_(String k, UUID u) { m.put(k, new IntArrayTag(UUIDUtil.m_235881_(u))); }
	public boolean m_128403_(String k) { return m.get(k) instanceof IntArrayTag t && t.m_128648_().length == 4; }
	public UUID m_128342_(String k) {
		if (!m_128403_(k)) throw new IllegalArgumentException("No UUID at " + k);
		return UUIDUtil.m_235885_(((IntArrayTag) m.get(k)).m_128648_());
	}
	public CompoundTag m_128469_(String k) { return m.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }
	/** Empty when absent, not a list, or holding another element type. */
	public ListTag m_128437_(String k, int type) { return m.get(k) instanceof ListTag l && (l.isEmpty() || l.get(0).m_7060_() == type) ? l : new ListTag(); }
	public void m_128473_(String k) { m.remove(k); }
	public boolean m_128456_() { return m.isEmpty(); }
	public byte m_7060_() { return TAG_COMPOUND; }
	public CompoundTag m_6426_() { CompoundTag c = new CompoundTag(); m.forEach((k, t) -> c.m.put(k, t.m_6426_())); return c; }
	public boolean equals(Object o) { return o instanceof CompoundTag c && m.equals(c.m); }
	public int hashCode() { return m.hashCode(); }
	/**
	 * Gives the HashMap form, {key=value}. The host's CompoundTag gives SNBT, {key:value}.
	 */
	public String toString() { return m.toString(); }
	private Number num(String k) { return m.get(k) instanceof NumericTag n ? n.num() : 0; }
}
