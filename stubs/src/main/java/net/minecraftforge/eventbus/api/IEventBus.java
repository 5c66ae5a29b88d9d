// Stand-in for Forge's IEventBus (host): listeners by event type (resolved as Forge does) and priority.
package net.minecraftforge.eventbus.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public class IEventBus {
	private final List<Listener> listeners = new ArrayList<>();

	public <T extends Event> void addListener(Consumer<T> listener) { addListener(EventPriority.NORMAL, listener); }

	public <T extends Event> void addListener(EventPriority priority, Consumer<T> listener) {
		Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
		if (type == TypeResolver.Unknown.class) {
			throw new IllegalStateException("Cannot resolve the event type of " + listener);
		}
		listeners.add(new Listener(type, priority, listener));
		listeners.sort(Comparator.comparing(Listener::priority));
	}

	/** Returns true when a listener cancelled the event; a cancelled event reaches no further listener. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public boolean post(Event event) {
		for (Listener listener : List.copyOf(listeners)) {
			if (event.isCanceled()) {
				break;
			}
			if (listener.type().isInstance(event)) {
				((Consumer) listener.consumer()).accept(event);
			}
		}
		return event.isCanceled();
	}

	public int listenerCount(Class<?> eventType) { return (int) listeners.stream().filter(l -> l.type() == eventType).count(); }

	private record Listener(Class<?> type, EventPriority priority, Consumer<?> consumer) {}
}
