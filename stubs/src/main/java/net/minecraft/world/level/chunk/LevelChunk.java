// Stand-in for Minecraft 1.20.1's LevelChunk (host): a chunk of a level, by position.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public record LevelChunk(Level m_62953_, ChunkPos m_7697_) implements ChunkAccess {
}
