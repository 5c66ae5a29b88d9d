// Stand-in for the core library's toggle button: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.client.gui.controls;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.TextureBlitData;

/** Shows the state that getState supplies; a click only calls onClick with the mouse button. */
public class ToggleButton<T> {
	private final ButtonDefinition.Toggle<T> definition;
	private final Consumer<Integer> onClick;
	private final Supplier<T> getState;

	public ToggleButton(Position position, ButtonDefinition.Toggle<T> definition, Consumer<Integer> onClick, Supplier<T> getState) {
		this.definition = definition;
		this.onClick = onClick;
		this.getState = getState;
	}

	public boolean m_6375_(double mouseX, double mouseY, int button) {
		onClick.accept(button);
		return true;
	}

	public T getState() { return getState.get(); }
	public StateData getStateData() { return definition.getStateData().get(getState()); }

	public record StateData(TextureBlitData icon, Component... tooltip) {}
}
