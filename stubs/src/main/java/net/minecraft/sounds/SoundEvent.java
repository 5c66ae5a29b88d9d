// Stand-in for Minecraft 1.20.1's SoundEvent (host): a named sound.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
