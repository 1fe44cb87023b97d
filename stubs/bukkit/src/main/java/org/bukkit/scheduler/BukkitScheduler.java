// Stand-in for Bukkit's scheduler: tasks run on the server's ticks, once after a delay or repeating; ids start at 1.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private static final class Task {
        final Runnable runnable;
        final long period;
        long next;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    private final Logger logger;
    private final Map<Integer, Task> tasks = new TreeMap<>();
    private int lastId;
    private long tick;

    public BukkitScheduler(Logger logger) {
        this.logger = logger;
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return schedule(task, delay, 0);
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        return schedule(task, 0, 0);
    }

    /** Runs the task after the delay (at least the next tick), then every period ticks if the period is above 0. */
    public int schedule(Runnable task, long delay, long period) {
        tasks.put(++lastId, new Task(task, tick + Math.max(1, delay), period));
        return lastId;
    }

    public void cancelTask(int id) {
        tasks.remove(id);
    }

    /** One tick: runs the tasks that are due. */
    public void tick() {
        tick++;
        for (Map.Entry<Integer, Task> e : new ArrayList<>(tasks.entrySet())) {
            Task t = e.getValue();
            if (tasks.get(e.getKey()) != t || t.next > tick)
                continue;
            if (t.period > 0)
                t.next += t.period;
            else
                tasks.remove(e.getKey());
            try {
                t.runnable.run();
            } catch (RuntimeException ex) {
                logger.log(Level.SEVERE, "Task #" + e.getKey() + " threw an exception", ex);
            }
        }
    }
}
