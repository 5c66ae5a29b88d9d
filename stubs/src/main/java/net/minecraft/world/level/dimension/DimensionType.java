// Stand-in for Minecraft 1.20.1's DimensionType (host): the two flags the mod reads (natural, bed works).
package net.minecraft.world.level.dimension;

public record DimensionType(boolean f_63858_, boolean f_63862_) {
	public static final DimensionType OVERWORLD = new DimensionType(true, true);
	public static final DimensionType NETHER = new DimensionType(false, false);
}
