// Stand-in for Minecraft 1.20.1's MutableComponent (host): a literal or translatable text with its style.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
	private final String text;
	private final boolean translatable;
	private final Object[] args;
	private final List<ChatFormatting> style = new ArrayList<>();

	MutableComponent(String text, boolean translatable, Object[] args) { this.text = text; this.translatable = translatable; this.args = args; }
	public MutableComponent m_130944_(ChatFormatting... formats) { style.addAll(Arrays.asList(formats)); return this; }
	public boolean isTranslatable() { return translatable; }
	public Object[] getArgs() { return args; }
	public List<ChatFormatting> getStyle() { return style; }
	@Override public String getString() { return text; }
	@Override public String toString() { return text; }
}
