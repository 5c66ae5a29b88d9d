// Stand-in for Minecraft 1.20.1's MinecraftServer (host): its levels, tick count and task queue.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
	private final List<ServerLevel> levels = new ArrayList<>();
	private final Deque<TickTask> tasks = new ArrayDeque<>();
	private int tickCount;

	public int m_129921_() { return tickCount; }
	public void m_6937_(TickTask task) { tasks.add(task); }
	public void addLevel(ServerLevel level) { levels.add(level); }
	public void removeLevel(ServerLevel level) { levels.remove(level); }

	/** One server tick: every level's block ticks and players, then the queued tasks. */
	public void tickServer() {
		tickCount++;
		List.copyOf(levels).forEach(ServerLevel::tick);
		runAllTasks();
	}

	public void runAllTasks() {
		for (TickTask task; (task = tasks.poll()) != null; ) {
			task.run();
		}
	}
}
