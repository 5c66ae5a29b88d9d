// Stand-in for Minecraft 1.20.1's MutableComponent (host): a text or translation key; styles only matter to a renderer.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
	private final String text;

	MutableComponent(String text) { this.text = text; }
	public MutableComponent m_130944_(ChatFormatting... formats) { return this; }
	@Override public String getString() { return text; }
	@Override public String toString() { return text; }
}
