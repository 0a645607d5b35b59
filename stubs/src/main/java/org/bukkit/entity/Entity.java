// Stand-in for the Bukkit API (see README.md): something with a place in a world and metadata.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    protected Location location;
    private final Map<String, Object> metadata = new HashMap<>();

    public Entity(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /** Puts the entity somewhere without a teleport (the host's moves). */
    public void place(Location to) {
        location = to.clone();
    }

    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    /** The online players other than this one within the box of the given half sizes. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        // Only players are checked; Bukkit returns every kind of entity in the box.
        for (Player p : Bukkit.getOnlinePlayers()) {
            Location l = p.location;
            if (p != this && l.getWorld() == location.getWorld() && Math.abs(l.getX() - location.getX()) <= x
                    && Math.abs(l.getY() - location.getY()) <= y && Math.abs(l.getZ() - location.getZ()) <= z) {
                near.add(p);
            }
        }
        return near;
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public void setMetadata(String key, Object value) {
        metadata.put(key, value);
    }
}
