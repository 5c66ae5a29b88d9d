// Stand-in for Minecraft 1.20.1's KeyMapping (host): a named key whose presses are counted until consumed.
package net.minecraft.client;

public class KeyMapping {
	private final String name;
	private int clickCount;

	public KeyMapping(String name, int keyCode, String category) { this.name = name; }
	public void press() { clickCount++; }

	public boolean m_90859_() {
		if (clickCount == 0) {
			return false;
		}
		clickCount--;
		return true;
	}
}
