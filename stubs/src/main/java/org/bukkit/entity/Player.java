// Stand-in for the Bukkit API (see README.md): an online player. What the player would see or
// feel is printed under the player's name.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

import standin.Out;

public class Player extends Entity implements CommandSender, OfflinePlayer {
    private final String name;
    private String displayName;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight, flying, online = true;
    public double health = 20;
    public boolean teleported;
    private EntityDamageEvent lastDamageCause;
    private final PlayerInventory inventory = new PlayerInventory(this);

    public Player(String name, Location location) {
        super(location);
        this.name = name;
        this.displayName = name;
    }

    private void show(String text) {
        Out.line(name, text);
    }

    public String getName() {
        return name;
    }

    public Player getPlayer() {
        return this;
    }

    /**
     * Always the offline-mode UUID made from the name; a Bukkit server in online mode gives the
     * account's UUID instead.
     */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isOp() {
        return Bukkit.getServer().isOp(name);
    }

    public boolean hasPermission(String node) {
        return Bukkit.getServer().hasPermission(name, node);
    }

    public void sendMessage(String message) {
        Out.line("to " + name, message);
    }

    public void kickPlayer(String message) {
        show("kicked: " + message);
        Bukkit.getServer().quit(this);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name == null ? this.name : name;
        show("display name " + displayName);
    }

    public void setPlayerListName(String name) {
        show("list name " + name);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
        show("game mode " + mode);
        setAllowFlight(mode == GameMode.CREATIVE);
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean allow) {
        if (allow != allowFlight) {
            show("allow flight " + allow);
        }
        allowFlight = allow;
        if (!allow) {
            setFlying(false);
        }
    }

    public boolean isFlying() {
        return flying;
    }

    /**
     * No check here; Bukkit throws IllegalArgumentException when flying is set true while flight
     * is not allowed.
     */
    public void setFlying(boolean value) {
        if (value != flying) {
            show("flying " + value);
        }
        flying = value;
    }

    public void setFallDistance(float distance) {
        show("fall distance " + distance);
    }

    public void setVelocity(Vector v) {
        show("velocity " + Out.num(v.getX()) + "," + Out.num(v.getY()) + "," + Out.num(v.getZ()));
    }

    /**
     * Always succeeds and fires no PlayerTeleportEvent here; in Bukkit a cancelled teleport event
     * makes this return false.
     */
    @Override
    public boolean teleport(Location to) {
        super.teleport(to);
        teleported = true;
        show("teleported to " + to.getWorld().getName() + " " + to + " " + Out.num(to.getYaw()) + " " + Out.num(to.getPitch()));
        return true;
    }

    /**
     * A fixed 1.62 above the feet here; Bukkit uses the player's current eye height, which is
     * lower when sneaking.
     */
    public Location getEyeLocation() {
        return getLocation().add(0, 1.62, 0);
    }

    public void playEffect(Location location, Effect effect, int data) {
        Out.effect(name, "effect " + effect, location);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound " + sound + " " + volume + " " + pitch);
    }

    /**
     * The fade-in, stay and fade-out times are ignored in this stub.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title \"" + title + "\" \"" + subtitle + "\"");
    }

    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    public void setLastDamageCause(EntityDamageEvent event) {
        lastDamageCause = event;
    }

    public void hidePlayer(Player other) {
        show("hides " + other.getName());
    }

    public void showPlayer(Player other) {
        show("shows " + other.getName());
    }

    public void sendBlockChange(Location loc, Material material, byte data) {
        show("sees block " + loc + " " + material + (data != 0 ? ":" + data : ""));
    }

    public boolean addPotionEffect(PotionEffect effect) {
        show("potion " + effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        show("potion " + type + " removed");
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        ItemStack item = inventory.getItem(inventory.getHeldItemSlot());
        return item != null ? item : new ItemStack(Material.AIR, 0);
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItem(inventory.getHeldItemSlot(), item);
    }
}
