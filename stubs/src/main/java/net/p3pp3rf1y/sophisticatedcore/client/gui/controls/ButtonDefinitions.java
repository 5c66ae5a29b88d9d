// Stand-in for the core library's button definition factory: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.client.gui.controls;

import java.util.Map;

public class ButtonDefinitions {
	public static <T extends Comparable<T>> ButtonDefinition.Toggle<T> createToggleButtonDefinition(Map<T, ToggleButton.StateData> stateData) {
		return new ButtonDefinition.Toggle<>(stateData);
	}

	public static Map<Boolean, ToggleButton.StateData> getBooleanStateData(ToggleButton.StateData onState, ToggleButton.StateData offState) {
		return Map.of(true, onState, false, offState);
	}
}
