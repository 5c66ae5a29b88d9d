// Stand-in for Minecraft 1.20.1's ItemStack (host): an item, a count and an optional tag.
package net.minecraft.world.item;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
	public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);
	@Nullable private final Item item;
	private int count;
	@Nullable private CompoundTag tag;

	public ItemStack(ItemLike item) { this(item, 1); }
	public ItemStack(@Nullable ItemLike item, int count) { this.item = item == null ? null : item.m_5456_(); this.count = count; }
	public Item m_41720_() { return m_41619_() ? Items.AIR : item; }
	public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.AIR || count <= 0; }
	public int m_41613_() { return m_41619_() ? 0 : count; }
	public void m_41764_(int value) { count = value; }
	public void m_41774_(int amount) { count -= amount; }
	public int m_41741_() { return m_41720_().m_41459_(); }
	@Nullable public CompoundTag m_41783_() { return tag; }
	public CompoundTag m_41784_() { if (tag == null) { tag = new CompoundTag(); } return tag; }
	public void m_41700_(String key, Tag value) { m_41784_().m_128365_(key, value); }

	public void m_41749_(String key) {
		if (tag != null) {
			tag.m_128473_(key);
			if (tag.m_128456_()) {
				tag = null;
			}
		}
	}

	public ItemStack m_41777_() {
		if (m_41619_()) {
			return f_41583_;
		}
		ItemStack copy = new ItemStack(item, count);
		copy.tag = tag == null ? null : tag.m_6426_();
		return copy;
	}

	public CompoundTag m_41739_(CompoundTag out) {
		// If the registry has no key, this writes the text null as the id; the game writes
		// minecraft:air.
		out.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(m_41720_())));
		out.m_128344_("Count", (byte) m_41613_());
		if (tag != null) {
			out.m_128365_("tag", tag.m_6426_());
		}
		return out;
	}

	/**
	 * Nothing is caught here; the game's version returns the empty stack when reading throws.
	 */
	public static ItemStack m_41712_(CompoundTag in) {
		Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
		if (item == null) {
			return f_41583_;
		}
		ItemStack stack = new ItemStack(item, in.m_128445_("Count"));
		stack.tag = in.m_128441_("tag") ? in.m_128469_("tag").m_6426_() : null;
		return stack;
	}

	public static boolean m_150942_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag); }
	@Override public String toString() { return m_41613_() + " " + ForgeRegistries.ITEMS.getKey(m_41720_()); }
}
