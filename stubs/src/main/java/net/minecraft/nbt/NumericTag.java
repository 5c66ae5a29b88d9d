// Stand-in for the host's numeric NBT tags (1.20.1): plain, terse.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
	Number num();
}
