/*
 * Builds the mod's translated texts from short keys.
 */
package net.p3pp3rf1y.sophisticatedbackpacks.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.p3pp3rf1y.sophisticatedbackpacks.SophisticatedBackpacks;

public class SBPTranslationHelper {
	public static final SBPTranslationHelper INSTANCE = new SBPTranslationHelper();

	private SBPTranslationHelper() {
	}

	/**
	 * A status message, e.g. "sleeping_bag_no_space" gives gui.sophisticatedbackpacks.status.sleeping_bag_no_space.
	 */
	public MutableComponent translStatusMessage(String key) {
		return Component.m_237115_("gui." + SophisticatedBackpacks.MOD_ID + ".status." + key);
	}
}
