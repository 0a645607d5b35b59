// Stand-in for the Bukkit API (see README.md): one block of a world, with its numeric id and data.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public int getTypeId() {
        return world.get(x, y, z)[0];
    }

    public Material getType() {
        return Material.getMaterial(getTypeId());
    }

    public byte getData() {
        return (byte) world.get(x, y, z)[1];
    }

    public void setType(Material type) {
        world.set(x, y, z, type.getId(), 0);
    }

    public void setTypeId(int id) {
        world.set(x, y, z, id, 0);
    }

    public boolean setTypeIdAndData(int id, byte data, boolean applyPhysics) {
        world.set(x, y, z, id, data);
        return true;
    }

    /**
     * Only turns the block into air, whereas Bukkit's breakNaturally also drops the block's items.
     */
    public boolean breakNaturally() {
        if (getTypeId() == 0) {
            return false;
        }
        setType(Material.AIR);
        return true;
    }

    public BlockState getState() {
        return new BlockState(getType(), getData());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Block && ((Block) o).world == world && ((Block) o).x == x && ((Block) o).y == y && ((Block) o).z == z;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + z;
    }
}
