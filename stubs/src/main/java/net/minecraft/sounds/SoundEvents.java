// Stand-in for Minecraft 1.20.1's SoundEvents (host): the sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
	public static final SoundEvent f_12642_ = new SoundEvent("block.wool.place");

	private SoundEvents() {
	}
}
