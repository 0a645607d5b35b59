// Stand-in for WorldGuard's region API (see README.md): a box between two corners in one world,
// with an optional parent region.
package com.sk89q.worldguard.protection.regions;

import org.bukkit.Location;

public class ProtectedRegion {
    private final String id, world;
    private final double[] min, max;
    private ProtectedRegion parent;

    public ProtectedRegion(String id, String world, double[] min, double[] max) {
        this.id = id;
        this.world = world;
        this.min = min;
        this.max = max;
    }

    public String getId() {
        return id;
    }

    public ProtectedRegion getParent() {
        return parent;
    }

    public void setParent(ProtectedRegion parent) {
        this.parent = parent;
    }

    public boolean contains(Location l) {
        double[] p = {l.getX(), l.getY(), l.getZ()};
        for (int i = 0; i < 3; i++) {
            // Exact bounds; WorldGuard counts the whole max block inside.
            if (p[i] < Math.min(min[i], max[i]) || p[i] > Math.max(min[i], max[i])) {
                return false;
            }
        }
        return l.getWorld().getName().equals(world);
    }
}
