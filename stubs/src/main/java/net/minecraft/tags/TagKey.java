// Stand-in for Minecraft 1.20.1's TagKey (host): a named set of blocks.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

public record TagKey<T>(String name, Set<T> values) {
	public TagKey(String name) { this(name, new HashSet<>()); }
}
