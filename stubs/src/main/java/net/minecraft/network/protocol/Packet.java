// Stand-in for Minecraft 1.20.1's Packet (host): a message to the other side.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
