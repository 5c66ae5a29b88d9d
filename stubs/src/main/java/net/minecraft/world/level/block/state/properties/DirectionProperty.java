// Stand-in for Minecraft 1.20.1's DirectionProperty (host).
package net.minecraft.world.level.block.state.properties;

public class DirectionProperty extends Property<net.minecraft.core.Direction> {
	private DirectionProperty(String name) { super(name); }
	public static DirectionProperty m_61465_(String name) { return new DirectionProperty(name); }
}
