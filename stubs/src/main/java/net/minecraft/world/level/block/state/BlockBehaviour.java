// Stand-in for Minecraft 1.20.1's BlockBehaviour (host): block properties the mod sets and the host reads.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;

public abstract class BlockBehaviour {
	protected final Properties properties;

	protected BlockBehaviour(Properties properties) { this.properties = properties; }
	public Properties m_60589_() { return properties; }

	public static class Properties {
		public boolean hasCollision = true;
		public boolean replaceable;
		public FluidState fluid = FluidState.EMPTY;
		public float strength;
		public SoundType soundType = SoundType.f_56742_;
		public PushReaction pushReaction = PushReaction.NORMAL;

		public static Properties m_284310_() { return new Properties(); }
		/**
		 * The game also sets blast resistance from this value; this keeps only one.
		 */
		public Properties m_60978_(float value) { strength = value; return this; }
		public Properties m_60918_(SoundType sound) { soundType = sound; return this; }
		public Properties m_60955_() { return this; }
		public Properties m_222994_() { return this; }
		public Properties m_278166_(PushReaction reaction) { pushReaction = reaction; return this; }
		/**
		 * The game's version also clears occlusion.
		 */
		public Properties m_60910_() { hasCollision = false; return this; }
		public Properties m_280170_() { replaceable = true; return this; }
	}
}
