// Stand-in for Minecraft 1.20.1's BedPart (host).
package net.minecraft.world.level.block.state.properties;

public enum BedPart { HEAD, FOOT }
