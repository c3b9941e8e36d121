// Stand-in for the Bukkit API (not served here): delayed and repeating tasks, counted in server ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private static class Task {
		final Runnable runnable;
		final long period;
		long due;

		Task(Runnable runnable, long due, long period) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private long currentTick;
	private int lastId;

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) { return schedule(task, delay, -1); }
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) { return schedule(task, delay, period); }
	public int runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) { return schedule(task, delay, period); }
	public void cancelTask(int id) { tasks.remove(id); }

	// A task runs on the first tick after its delay, at the earliest on the next tick.
	private int schedule(Runnable runnable, long delay, long period) {
		tasks.put(++lastId, new Task(runnable, currentTick + Math.max(1, delay), period));
		return lastId;
	}

	public void tick() {
		currentTick++;
		for (Map.Entry<Integer, Task> entry : new ArrayList<>(tasks.entrySet())) {
			Task task = entry.getValue();
			if (task.due > currentTick || tasks.get(entry.getKey()) != task) continue;
			if (task.period < 0) tasks.remove(entry.getKey());
			else task.due = currentTick + task.period;
			task.runnable.run();
		}
	}
}
