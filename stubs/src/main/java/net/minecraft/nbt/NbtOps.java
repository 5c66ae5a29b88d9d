// Stand-in for the host's NbtOps (1.20.1): plain, terse.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
	public static final NbtOps f_128958_ = new NbtOps();

	public Tag createInt(int v) { return IntTag.m_128679_(v); }
	public Tag createLong(long v) { return LongTag.m_128882_(v); }
	public DataResult<Number> getNumberValue(Tag t) { return t instanceof NumericTag n ? DataResult.success(n.num()) : DataResult.error(() -> "Not a number: " + t); }
	public Tag createString(String v) { return StringTag.m_129297_(v); }
	public DataResult<String> getStringValue(Tag t) { return t instanceof StringTag s ? DataResult.success(s.v()) : DataResult.error(() -> "Not a string: " + t); }
	public Tag createList(Stream<Tag> s) { ListTag l = new ListTag(); s.forEach(l::add); return l; }
	/**
	 * Only a ListTag gives a stream here, while Minecraft's NbtOps also streams int, long and byte
	 * array tags.
	 */
	public DataResult<Stream<Tag>> getStream(Tag t) { return t instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + t); }
	public Tag emptyMap() { return new CompoundTag(); }
	public Tag set(Tag map, String k, Tag v) { ((CompoundTag) map).m_128365_(k, v); return map; }
	public DataResult<Tag> get(Tag map, String k) {
		if (!(map instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + map);
		Tag v = c.m_128423_(k);
		return v != null ? DataResult.success(v) : DataResult.error(() -> "No key " + k);
	}
}
