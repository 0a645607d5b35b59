// The console host of the stand-in server (see README.md): loads every plug-in jar in plugins/ of
// the working folder (and the jars or class folders named as arguments), enables them, then reads
// console lines until "stop" and prints what each player and the console sees, one tagged line
// each. Ticks advance only while a "wait" line runs, at 20 a second of real time.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.inventory.ItemStack;

public final class Host {
    private final Server server = new Server();

    public static void main(String[] args) throws Exception {
        Logger root = Logger.getLogger("");
        for (Handler h : root.getHandlers()) {
            root.removeHandler(h);
        }
        root.addHandler(new Handler() {
            public void publish(LogRecord r) {
                Throwable t = r.getThrown();
                Out.line("log", (r.getLevel() == Level.INFO ? "" : r.getLevel() + " ") + r.getMessage() + (t != null ? ": " + t : ""));
                if (t != null) {
                    t.printStackTrace();
                }
            }

            public void flush() {
            }

            public void close() {
            }
        });
        new Host().run(args);
    }

    private void run(String[] args) throws Exception {
        Bukkit.setServer(server);
        server.hostCommands = this::adminCommand;
        List<File> files = new ArrayList<>();
        new File("plugins").mkdirs();
        File[] jars = new File("plugins").listFiles((d, n) -> n.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            files.addAll(Arrays.asList(jars));
        }
        for (String a : args) {
            files.add(new File(a));
        }
        synchronized (server) {
            server.getPluginManager().loadPlugins(files);
            server.getPluginManager().enablePlugins();
            Out.flush();
        }
        Out.line("server", "ready");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            Out.line("console>", line);
            if (line.startsWith("wait ")) {
                waitTicks(Math.round(Double.parseDouble(line.substring(5)) * 20));
                continue;
            }
            synchronized (server) {
                try {
                    handle(line.split(" "), line);
                } catch (RuntimeException e) {
                    Out.line("server", "could not do \"" + line + "\": " + e);
                }
                Out.flush();
            }
        }
        synchronized (server) {
            server.getPluginManager().disablePlugins();
            Out.flush();
        }
        Out.line("server", "stopped");
        System.exit(0);
    }

    private void waitTicks(long ticks) throws InterruptedException {
        long start = System.nanoTime();
        for (long i = 1; i <= ticks; i++) {
            synchronized (server) {
                server.getScheduler().tick();
                Out.flush();
            }
            long sleep = start + i * 50_000_000L - System.nanoTime();
            if (sleep > 0) {
                Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
            }
        }
    }

    private <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    private boolean cancelled(Event event) {
        return ((Cancellable) call(event)).isCancelled();
    }

    private Player player(String name) {
        Player p = server.getPlayerExact(name);
        if (p == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return p;
    }

    private static boolean isNumber(String s) {
        return s.matches("-?[0-9.]+");
    }

    /** Reads "[world] x y z" from w[i]; the world defaults to the player's or the first one. */
    private Location location(String[] w, int i, Player p) {
        World world = p != null ? p.getWorld() : server.getWorld("world");
        if (!isNumber(w[i])) {
            world = server.getWorld(w[i++]);
        }
        return new Location(world, Double.parseDouble(w[i]), Double.parseDouble(w[i + 1]), Double.parseDouble(w[i + 2]));
    }

    /** The verbs that are server commands: the console may type them and plug-ins dispatch them. */
    private boolean adminCommand(String line) {
        String[] w = line.split(" ");
        switch (w[0]) {
            case "op":
            case "deop":
                server.setOp(w[1], w[0].equals("op"));
                Out.line("server", w[1] + (w[0].equals("op") ? " is op" : " is no longer op"));
                return true;
            case "perm":
                server.grant(w[1], w[2], w.length < 4 || Boolean.parseBoolean(w[3]));
                Out.line("server", w[1] + " " + w[2] + " " + server.hasPermission(w[1], w[2]));
                return true;
            case "whitelist":
                server.whitelist(w[2]);
                Out.line("server", w[2] + " is whitelisted");
                return true;
            case "gamemode":
                player(w[1]).setGameMode(GameMode.valueOf(w[2].toUpperCase()));
                return true;
            default:
                return false;
        }
    }

    private void handle(String[] w, String line) {
        switch (w[0]) {
            case "join":
                join(w[1]);
                return;
            case "quit":
                server.quit(player(w[1]));
                return;
            case "world":
                server.getWorldOrCreate(w[1]);
                Out.line("server", "world " + w[1] + " ready");
                return;
            case "move":
                move(player(w[1]), location(w, 2, player(w[1])), w);
                return;
            case "fly":
                Player flyer = player(w[1]);
                if (flyer.getAllowFlight() && !cancelled(new PlayerToggleFlightEvent(flyer))) {
                    flyer.setFlying(!flyer.isFlying());
                }
                return;
            case "setblock":
                Location at = location(w, 1, null);
                String[] type = w[w.length - 1].split(":");
                at.getWorld().set(at.getBlockX(), at.getBlockY(), at.getBlockZ(), Material.valueOf(type[0]).getId(), type.length > 1 ? Integer.parseInt(type[1]) : 0);
                return;
            case "click":
                click(player(w[1]), w[2].equals("left"), w);
                return;
            case "break":
                Player breaker = player(w[1]);
                Block block = location(w, 2, breaker).getBlock();
                if (!cancelled(new BlockBreakEvent(block, breaker))) {
                    block.breakNaturally();
                }
                return;
            case "damage":
                damage(player(w[1]), EntityDamageEvent.DamageCause.valueOf(w[2]), Double.parseDouble(w[3]), w.length > 4 ? player(w[4]) : null);
                return;
            case "respawn":
                Player dead = player(w[1]);
                dead.health = 20;
                call(new PlayerRespawnEvent(dead));
                dead.place(dead.getWorld().getSpawnLocation());
                Out.line(dead.getName(), "respawned");
                return;
            case "give":
                Player getter = player(w[1]);
                int slot = w.length > 3 ? Integer.parseInt(w[3]) : contents(getter).indexOf(null);
                getter.getInventory().setItem(slot, new ItemStack(Material.valueOf(w[2]), 1));
                return;
            case "hold":
                Player holder = player(w[1]);
                holder.getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
                Out.line(holder.getName(), "holds slot " + w[2] + ": " + holder.getItemInHand());
                return;
            case "invclick":
                Player clicker = player(w[1]);
                int clicked = Integer.parseInt(w[2]);
                if (!cancelled(new InventoryClickEvent(clicker.getInventory(), clicked)) && clicker.getInventory().getItem(clicked) != null) {
                    clicker.getInventory().setItem(clicked, null);
                }
                return;
            case "drop":
                Player dropper = player(w[1]);
                int held = dropper.getInventory().getHeldItemSlot();
                ItemStack stack = dropper.getInventory().getItem(held);
                if (stack != null && !cancelled(new PlayerDropItemEvent(dropper, new Item(dropper.getLocation(), stack)))) {
                    dropper.getInventory().setItem(held, null);
                    Out.line(dropper.getWorld().getName(), "item " + stack + " dropped at " + dropper.getLocation());
                }
                return;
            case "ping":
                ServerListPingEvent ping = call(new ServerListPingEvent("A Minecraft Server", server.getOnlinePlayers().size(), 20));
                Out.line("ping", "motd \"" + ping.getMotd() + "\" players " + ping.getNumPlayers() + "/" + ping.getMaxPlayers());
                return;
            default:
        }
        if (adminCommand(line)) {
            return;
        }
        Player p = server.getPlayerExact(w[0]);
        if (p == null) {
            server.dispatchCommand(server.getConsoleSender(), line);
        } else if (w.length > 1 && w[1].startsWith("/")) {
            String command = line.substring(w[0].length() + 1);
            if (!cancelled(new PlayerCommandPreprocessEvent(p, command))) {
                server.dispatchCommand(p, command.substring(1));
            }
        } else {
            // The event runs on the console thread with the server locked, whereas Bukkit fires it
            // on a separate chat thread and sends the result to the event's recipients; here one
            // chat line is printed instead.
            AsyncPlayerChatEvent chat = call(new AsyncPlayerChatEvent(p, line.substring(w[0].length()).trim()));
            if (!chat.isCancelled()) {
                Out.line("chat", String.format(chat.getFormat(), p.getDisplayName(), chat.getMessage()));
            }
        }
    }

    private static List<ItemStack> contents(Player p) {
        List<ItemStack> items = new ArrayList<>();
        p.getInventory().forEach(items::add);
        return items;
    }

    private void join(String name) {
        if (server.getPlayerExact(name) != null) {
            throw new IllegalArgumentException(name + " is already online");
        }
        // This event runs on the console thread, in step with the rest of the join; Bukkit fires
        // it asynchronously before the player exists.
        AsyncPlayerPreLoginEvent pre = call(new AsyncPlayerPreLoginEvent(name));
        if (pre.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            Out.line(name, "refused: " + pre.getKickMessage());
            return;
        }
        Player p = new Player(name, server.getWorld("world").getSpawnLocation());
        // The login event's result is never read, so a listener cannot refuse the player here;
        // Bukkit disconnects the player when the result is not ALLOWED.
        call(new PlayerLoginEvent(p));
        server.addPlayer(p);
        PlayerJoinEvent join = call(new PlayerJoinEvent(p, "\u00a7e" + name + " joined the game"));
        if (join.getJoinMessage() != null) {
            server.broadcastMessage(join.getJoinMessage());
        }
    }

    private void move(Player p, Location to, String[] w) {
        Location from = p.getLocation();
        int rest = isNumber(w[2]) ? 5 : 6;
        float yaw = w.length > rest ? Float.parseFloat(w[rest]) : from.getYaw();
        float pitch = w.length > rest + 1 ? Float.parseFloat(w[rest + 1]) : from.getPitch();
        to = new Location(to.getWorld(), to.getX(), to.getY(), to.getZ(), yaw, pitch);
        p.teleported = false;
        PlayerMoveEvent move = call(new PlayerMoveEvent(p, from, to));
        if (move.isCancelled()) {
            p.place(from);
        } else if (!p.teleported) {
            p.place(move.getTo());
        }
    }

    private void click(Player p, boolean left, String[] w) {
        Block block = w.length > 5 ? location(w, 3, p).getBlock() : null;
        Action action = block == null ? (left ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR) : (left ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK);
        call(new PlayerInteractEvent(p, action, p.getInventory().getItem(p.getInventory().getHeldItemSlot()), block));
    }

    private void damage(Player p, EntityDamageEvent.DamageCause cause, double amount, Player attacker) {
        // Neither event carries the damage amount, so listeners can cancel the damage but not
        // change it; Bukkit applies the damage that listeners set on the event.
        EntityDamageEvent e = attacker == null ? new EntityDamageEvent(p, cause) : new EntityDamageByEntityEvent(attacker, p, cause);
        if (cancelled(e)) {
            Out.line(p.getName(), "damage " + cause + " cancelled");
            return;
        }
        p.setLastDamageCause(e);
        p.health -= amount;
        Out.line(p.getName(), "damaged " + cause + " " + amount + ", health " + Out.num(Math.max(0, p.health)));
        if (p.health <= 0) {
            List<ItemStack> drops = new ArrayList<>();
            for (ItemStack item : contents(p)) {
                if (item != null) {
                    drops.add(item);
                }
            }
            PlayerDeathEvent death = call(new PlayerDeathEvent(p, drops, p.getName() + " died"));
            // The inventory is emptied whatever listeners did to the event; only the drops printed
            // below follow the event's list.
            p.getInventory().clear();
            if (death.getDeathMessage() != null) {
                server.broadcastMessage(death.getDeathMessage());
            }
            for (ItemStack item : death.getDrops()) {
                Out.line(p.getWorld().getName(), "drop " + item + " at " + p.getLocation());
            }
        }
    }
}
