// Stand-in for the Bukkit API (see README.md): a flat world. Blocks below y=64 are grass unless
// set; every change is printed under the world's name.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

import standin.Out;

public class World {
    private final String name;
    private final Map<String, int[]> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /** The id and data value of a block. */
    public int[] get(int x, int y, int z) {
        int[] b = blocks.get(x + "," + y + "," + z);
        return b != null ? b : new int[] {y < 64 ? Material.GRASS.getId() : 0, 0};
    }

    public void set(int x, int y, int z, int id, int data) {
        blocks.put(x + "," + y + "," + z, new int[] {id, data});
        Material m = Material.getMaterial(id);
        Out.line(name, "block " + x + "," + y + "," + z + " " + (m != null ? m.name() : String.valueOf(id)) + (data != 0 ? ":" + data : ""));
    }

    /**
     * Fixed here; Bukkit returns the spawn point stored with the world.
     */
    public Location getSpawnLocation() {
        return new Location(this, 0.5, 64, 0.5);
    }

    public void playEffect(Location location, Effect effect, int data) {
        Out.effect(name, "effect " + effect, location);
    }
}
