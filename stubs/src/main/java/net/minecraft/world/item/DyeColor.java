// Stand-in for Minecraft 1.20.1's DyeColor (host).
package net.minecraft.world.item;

public enum DyeColor { WHITE, LIGHT_BLUE }
