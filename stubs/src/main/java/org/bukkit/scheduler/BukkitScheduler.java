// Stand-in for the Bukkit API (see README.md): runs tasks at 20 ticks a second. The host advances
// the ticks (its wait verb); asynchronous tasks run on the tick thread too.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    synchronized BukkitTask schedule(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(plugin, task, currentTick + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 1, 0);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0);
    }

    public void cancelTasks(Plugin plugin) {
        for (BukkitTask t : snapshot()) {
            if (t.owner == plugin) {
                t.cancel();
            }
        }
    }

    private synchronized List<BukkitTask> snapshot() {
        return new ArrayList<>(tasks);
    }

    /** Runs one tick: every task that is due, in the order they were scheduled. */
    public void tick() {
        currentTick++;
        for (BukkitTask t : snapshot()) {
            if (!t.cancelled && t.nextTick <= currentTick) {
                try {
                    t.task.run();
                } catch (Throwable e) {
                    t.owner.getLogger().log(Level.WARNING, "Task of " + t.owner.getName() + " threw an exception", e);
                }
                t.nextTick = currentTick + Math.max(1, t.period);
                // A period of 0 ends the task here, while Bukkit repeats a timer with period 0
                // every tick.
                if (t.period <= 0) {
                    t.cancel();
                }
            }
            if (t.cancelled) {
                synchronized (this) {
                    tasks.remove(t);
                }
            }
        }
    }
}
