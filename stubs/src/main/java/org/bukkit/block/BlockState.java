// Stand-in for the Bukkit API (see README.md): a snapshot of a block's type and data.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.material.Dispenser;
import org.bukkit.material.MaterialData;

public class BlockState {
    private final Material type;
    private final byte data;

    public BlockState(Material type, byte data) {
        this.type = type;
        this.data = data;
    }

    public MaterialData getData() {
        return type == Material.DISPENSER ? new Dispenser(data) : new MaterialData(data);
    }
}
