// Stand-in for Minecraft 1.20.1's Items (host): air, the item of an empty stack, and a plain item.
package net.minecraft.world.item;

public final class Items {
	public static final Item AIR = new Item(new Item.Properties());
	public static final Item STICK = new Item(new Item.Properties());

	private Items() {
	}
}
