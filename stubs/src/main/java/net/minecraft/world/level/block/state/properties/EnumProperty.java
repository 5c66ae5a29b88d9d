// Stand-in for Minecraft 1.20.1's EnumProperty (host).
package net.minecraft.world.level.block.state.properties;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
	private EnumProperty(String name) { super(name); }
	/**
	 * The class is ignored here; Minecraft lists its constants as the allowed values.
	 */
	public static <T extends Enum<T>> EnumProperty<T> m_61587_(String name, Class<T> type) { return new EnumProperty<>(name); }
}
