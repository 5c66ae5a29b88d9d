// Stand-in for the host's ListTag (1.20.1): plain, terse.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> l = new ArrayList<>();

	public Tag get(int i) { return l.get(i); }
	public int size() { return l.size(); }
	/**
	 * Accepts any tag type, where Minecraft's list throws on a mismatched element type.
	 */
	public void add(int i, Tag t) { l.add(i, t); }
	public CompoundTag m_128728_(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
	public byte m_7060_() { return TAG_LIST; }
	public ListTag m_6426_() { ListTag c = new ListTag(); l.forEach(t -> c.add(t.m_6426_())); return c; }
}
