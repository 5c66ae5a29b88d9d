// Stand-in for Minecraft 1.20.1's GameEvent (host): vibrations are not simulated.
package net.minecraft.world.level.gameevent;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public record GameEvent(String name) {
	public static final GameEvent f_157794_ = new GameEvent("block_destroy");

	public record Context(@Nullable Entity sourceEntity, @Nullable BlockState affectedState) {
		public static Context m_223719_(@Nullable Entity entity, @Nullable BlockState state) { return new Context(entity, state); }
	}
}
