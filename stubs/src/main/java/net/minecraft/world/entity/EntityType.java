// Stand-in for Minecraft 1.20.1's EntityType (host): the player type and its standing size.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;

public record EntityType<T extends Entity>(String name, EntityDimensions m_20680_) {
	public static final EntityType<Player> f_20532_ = new EntityType<>("player", new EntityDimensions(0.6F, 1.8F));
}
