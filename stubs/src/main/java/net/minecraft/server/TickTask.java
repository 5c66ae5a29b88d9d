// Stand-in for Minecraft 1.20.1's TickTask (host): a task stamped with the tick it was queued on.
package net.minecraft.server;

public record TickTask(int tick, Runnable runnable) implements Runnable {
	@Override public void run() { runnable.run(); }
}
