/*
 * Client side: the sleeping upgrade's settings tab, and the inventory-interaction key, which sends
 * the block under the crosshair to the server when pressed.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.client;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems;
import net.p3pp3rf1y.sophisticatedbackpacks.network.InventoryInteractionMessage;
import net.p3pp3rf1y.sophisticatedbackpacks.network.SBPPacketHandler;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.sleeping.SleepingUpgradeTab;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeGuiManager;

/**
 * registerHandlers wires three pieces: the key mapping on the mod bus, a tick listener on the
 * Forge bus, and the tab factory for the sleeping upgrade's container type. On each client tick
 * the listener drains the key's presses. Each press that finds a block sends one
 * InventoryInteractionMessage carrying that block's position and the face that was hit, and the
 * server decides what happens next. The channel's message must already be registered, which the
 * mod constructor does before calling here.
 */
public class ClientEventHandler {
	private static final int KEY_I = 73;
	public static final KeyMapping INVENTORY_INTERACTION_KEYBIND = new KeyMapping("key.sophisticatedbackpacks.inventory_interaction", KEY_I, "keygroup.sophisticatedbackpacks");

	private ClientEventHandler() {
	}

	public static void registerHandlers(IEventBus modBus) {
		modBus.addListener(ClientEventHandler::registerKeyMappings);
		MinecraftForge.EVENT_BUS.addListener(ClientEventHandler::handleKeybinds);
		UpgradeGuiManager.registerTab(ModItems.SLEEPING_TYPE, SleepingUpgradeTab::new);
	}

	private static void registerKeyMappings(RegisterKeyMappingsEvent event) {
		event.register(INVENTORY_INTERACTION_KEYBIND);
	}

	private static void handleKeybinds(TickEvent.ClientTickEvent event) {
		// Only the END phase is handled, so each tick's presses are read once rather than twice.
		if (event.phase != TickEvent.Phase.END) {
			return;
		}
		// Each queued press is consumed even when no block is targeted, so a missed press is
		// dropped rather than kept for later.
		while (INVENTORY_INTERACTION_KEYBIND.m_90859_()) {
			if (Minecraft.m_91087_().f_91077_ instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK) {
				SBPPacketHandler.INSTANCE.sendToServer(new InventoryInteractionMessage(hit.m_82425_(), hit.m_82434_()));
			}
		}
	}
}
