// Stand-in for Minecraft 1.20.1's ChatFormatting (host): the styles the mod names.
package net.minecraft;

public enum ChatFormatting { DARK_GRAY, ITALIC, GRAY, RED }
