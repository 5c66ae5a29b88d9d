// Stand-in for Forge's ChunkEvent (host).
package net.minecraftforge.event.level;

import net.minecraft.world.level.chunk.LevelChunk;

public class ChunkEvent extends LevelEvent {
	private final LevelChunk chunk;

	public ChunkEvent(LevelChunk chunk) { super(chunk.m_62953_()); this.chunk = chunk; }
	public LevelChunk getChunk() { return chunk; }

	public static class Load extends ChunkEvent {
		/**
		 * newChunk is dropped here; Forge keeps it for isNewChunk.
		 */
		public Load(LevelChunk chunk, boolean newChunk) { super(chunk); }
	}
}
