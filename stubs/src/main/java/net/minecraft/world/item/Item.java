// Stand-in for Minecraft 1.20.1's Item (host): an item type and its use.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
	private final int maxStackSize;

	public Item(Properties properties) { maxStackSize = properties.maxStackSize; }
	@Override public Item m_5456_() { return this; }
	public int m_41459_() { return maxStackSize; }
	/**
	 * Always passes; the game's version starts eating an edible item first.
	 */
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.m_19098_(player.m_21120_(hand)); }

	public static class Properties {
		private int maxStackSize = 64;

		public Properties m_41487_(int size) { maxStackSize = size; return this; }
	}
}
