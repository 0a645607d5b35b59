// Stand-in for the Bukkit API (see README.md): a dispenser's facing, read from its data value the
// way 008 writes it back (0 north, 1 east, 2 south, 3 west).
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public class Dispenser extends MaterialData {
    public Dispenser(byte data) {
        super(data);
    }

    /**
     * Unlike Bukkit, only four horizontal faces from the low two bits.
     */
    public BlockFace getFacing() {
        return new BlockFace[] {BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST}[getData() & 3];
    }
}
