/*
 * The mod's network channel and the messages it carries.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.network;

import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.p3pp3rf1y.sophisticatedbackpacks.SophisticatedBackpacks;

/**
 * One channel whose version string is "1" on both sides; each acceptance check takes only that
 * exact string, so peers with another version are turned away.
 */
public class SBPPacketHandler {
	private static final String PROTOCOL = "1";
	public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(SophisticatedBackpacks.getRL("channel"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

	private SBPPacketHandler() {
	}

	public static void init() {
		// Discriminator 0; init runs once from the mod constructor, before any message is sent.
		INSTANCE.registerMessage(0, InventoryInteractionMessage.class, InventoryInteractionMessage::encode, InventoryInteractionMessage::decode, InventoryInteractionMessage::onMessage);
	}
}
