// Stand-in for Minecraft 1.20.1's GameType (host): the game modes.
package net.minecraft.world.level;

public enum GameType {
	SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

	public boolean m_46407_() { return this == ADVENTURE || this == SPECTATOR; }
}
