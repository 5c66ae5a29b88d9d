// Stand-in for Minecraft 1.20.1's LevelAccessor (host).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

public interface LevelAccessor extends BlockGetter {
	boolean m_5776_();
	void m_186460_(BlockPos pos, Block block, int delay);
}
