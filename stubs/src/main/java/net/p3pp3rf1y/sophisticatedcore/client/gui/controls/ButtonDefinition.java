// Stand-in for the core library's button definitions: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.client.gui.controls;

import java.util.Map;

public class ButtonDefinition {
	public static class Toggle<T> extends ButtonDefinition {
		private final Map<T, ToggleButton.StateData> stateData;

		public Toggle(Map<T, ToggleButton.StateData> stateData) { this.stateData = Map.copyOf(stateData); }
		public Map<T, ToggleButton.StateData> getStateData() { return stateData; }
	}
}
