// Stand-in for Minecraft 1.20.1's AbstractContainerMenu (host): an open menu with its id.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
	public final int f_38840_;

	protected AbstractContainerMenu(@Nullable MenuType<?> type, int containerId) { f_38840_ = containerId; }
	public abstract boolean m_6875_(Player player);
	public void m_6877_(Player player) { }
}
