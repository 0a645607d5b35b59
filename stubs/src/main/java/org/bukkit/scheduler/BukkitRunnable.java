// Stand-in for the Bukkit API (see README.md): a task that can schedule and cancel itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        task = Bukkit.getScheduler().schedule(plugin, this, delay, period);
        return task;
    }

    public synchronized BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        return runTaskTimer(plugin, delay, period);
    }

    public synchronized void cancel() {
        // Before any scheduling, this throws NullPointerException, while Bukkit throws
        // IllegalStateException.
        task.cancel();
    }
}
