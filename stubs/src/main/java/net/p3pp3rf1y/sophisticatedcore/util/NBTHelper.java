// Stand-in for the core library's stack tag helper: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.util;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class NBTHelper {
	private static Optional<CompoundTag> tagWith(ItemStack stack, String key, int type) {
		CompoundTag tag = stack.m_41783_();
		return tag != null && tag.m_128425_(key, type) ? Optional.of(tag) : Optional.empty();
	}

	public static boolean hasTag(ItemStack stack, String key) { return stack.m_41783_() != null && stack.m_41783_().m_128441_(key); }
	public static Optional<Boolean> getBoolean(ItemStack stack, String key) { return tagWith(stack, key, 1).map(tag -> tag.m_128471_(key)); }
	public static Optional<Integer> getInt(ItemStack stack, String key) { return tagWith(stack, key, 3).map(tag -> tag.m_128451_(key)); }
	public static Optional<CompoundTag> getCompound(ItemStack stack, String key) { return tagWith(stack, key, 10).map(tag -> tag.m_128469_(key)); }
	public static void setInteger(ItemStack stack, String key, int value) { stack.m_41784_().m_128405_(key, value); }
	public static void setBoolean(ItemStack stack, String key, boolean value) { stack.m_41784_().m_128379_(key, value); }
}
