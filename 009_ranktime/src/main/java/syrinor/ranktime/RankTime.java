/*
 * Grants a timed entry for a player on this server and, once the time runs out, deletes the
 * entry's row in the ranktime table and runs a configured console command for that player. A
 * command cancels any pending expiry for the player, then on the scheduler thread replaces the row
 * and schedules the expiry. On join the row is read back: a past expiry fires at once, a future
 * one is scheduled for the remaining time. On quit the pending task is cancelled but the row stays
 * for the next join.
 */
package syrinor.ranktime;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class RankTime extends JavaPlugin implements Listener {
    MySQLDatabase db;
    /**
     * One thread, so the database work and expiry tasks queued here run one at a time, off the
     * server thread.
     */
    ScheduledExecutorService sch = Executors.newScheduledThreadPool(1);
    /**
     * Command templates by type name, loaded in onEnable; "<player>" in a template is replaced
     * with the lower-cased name.
     */
    public static Map<String, String> commands;
    /**
     * Host and port of this server; every query filters on it, so servers sharing one table keep
     * separate rows.
     */
    String serverIp;
    /**
     * Pending expiry tasks keyed by lower-cased player name, at most one per player. The server
     * thread and the scheduler thread both change it.
     */
    Map<String, ScheduledFuture> expires = new ConcurrentHashMap<>();

    public void onEnable() {
        saveDefaultConfig();
        serverIp = Bukkit.getIp() + ":" + Bukkit.getPort();
        Bukkit.getPluginManager().registerEvents(this, this);
        db = new MySQLDatabase(getConfig().getConfigurationSection("mysql"));
        commands = (Map) getConfig().getConfigurationSection("commands").getValues(false);
    }

    // Pending expiries stop with the plugin; their rows stay, so the next join reschedules them.
    public void onDisable() {
        sch.shutdownNow();
    }

    // Console commands run on the server thread.
    private void dispatch(final String cmd) {
        Bukkit.getScheduler().runTask(this, new Runnable() {
            public void run() {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
            }
        });
    }

    // Escapes a value for use inside a double-quoted SQL string literal
    private static String sqlEscape(String value) {
        // Backslashes are doubled first so the escapes then added before quotes are not doubled
        // again: a"b becomes a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onLogout(PlayerQuitEvent e) {
        final String pln = e.getPlayer().getName().toLowerCase();
        // Removing before cancel(false) drops the map entry; a task that is already running still
        // finishes.
        ScheduledFuture task = expires.remove(pln);
        if (task != null) {
            task.cancel(false);
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onJoin(PlayerJoinEvent e) {
        final String pln = e.getPlayer().getName().toLowerCase();
        sch.schedule(new Runnable() {
            public void run() {
                // Runs on the scheduler thread; only the first matching row is read, and its
                // expiry and command are taken by column position 3 and 4.
                try (ResultSet rs = db.query("SELECT * from ranktime where (server=\"" + serverIp + "\" AND name= \"" + sqlEscape(pln) + "\")")) {
                    if (rs.first()) {
                        final long expire = rs.getLong(3);
                        final String cmd = rs.getString(4);
                        final long time = System.currentTimeMillis();
                        // The expiry was stored as absolute milliseconds, so a time already past
                        // fires at once on join.
                        if (time > expire) {
                            db.update("DELETE from ranktime where (server=\"" + serverIp + "\" AND name=\"" + sqlEscape(pln) + "\")");
                            dispatch(cmd.replace("<player>", pln));
                        } else {
                            // Waits the remaining time: an expiry of 1,000,000 at time 999,400
                            // gives a 600 ms delay.
                            expires.put(pln, sch.schedule(new Runnable() {
                                public void run() {
                                    db.update("DELETE from ranktime where (server=\"" + serverIp + "\" AND name=\"" + sqlEscape(pln) + "\")");
                                    dispatch(cmd.replace("<player>", pln));
                                    expires.remove(pln);
                                }
                            }, expire - time, TimeUnit.MILLISECONDS));
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }, 1, TimeUnit.MILLISECONDS);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, final String[] args) {
        if (sender.hasPermission("ranktime.use"))
            try {
                final String pln = args[0].toLowerCase();
                // Seconds to milliseconds: "30" becomes 30000. A missing argument or non-numeric
                // value throws and reaches the catch below.
                final long time = Long.valueOf(args[1]) * 1000;
                // Without a third argument the "default" template is used.
                String cmdType = args.length > 2 ? args[2] : "default";
                if (!commands.containsKey(cmdType)) {
                    sender.sendMessage("§cInvalid command type! Available command types: §f" + StringUtils.join(new TreeSet<>(commands.keySet()), ", "));
                    return true;
                }
                final String cmd = commands.get(cmdType);
                // Cancelling any pending expiry first makes a new command replace the old timer
                // instead of adding a second one.
                ScheduledFuture old = expires.remove(pln);
                if (old != null) {
                    old.cancel(false);
                }
                // The map holds this setup task only until it runs and puts the real expiry task
                // under the same name.
                expires.put(pln, sch.schedule(new Runnable() {
                    public void run() {
                        db.update("DELETE from ranktime where (server=\"" + serverIp + "\" AND name=\"" + sqlEscape(pln) + "\")");
                        // The expiry is computed when this task runs, as epoch milliseconds, so a
                        // later join can work out the remaining time.
                        db.update("INSERT INTO ranktime (server,name,expire,command) values (\"" + serverIp + "\",\"" + sqlEscape(pln) + "\"," + (time + System.currentTimeMillis()) + ",\"" + sqlEscape(cmd) + "\")");
                        expires.put(pln, sch.schedule(new Runnable() {
                            public void run() {
                                db.update("DELETE from ranktime where (server=\"" + serverIp + "\" AND name=\"" + sqlEscape(pln) + "\")");
                                dispatch(cmd.replace("<player>", pln));
                                expires.remove(pln);
                            }
                        }, time, TimeUnit.MILLISECONDS));
                    }
                }, 1, TimeUnit.MILLISECONDS));
                sender.sendMessage("§bRanktime has been set to §f§l" + (time / 1000) + "§b seconds for player " + pln);
                return true;
            } catch (Throwable e) {
                // Any failure returns false, which makes Bukkit show the command's usage message.
                return false;
            }
        sender.sendMessage("You don't have permission for this command!");
        return true;
    }
}
