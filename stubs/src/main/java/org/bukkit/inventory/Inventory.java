// Stand-in for the Bukkit API (see README.md): numbered slots holding item stacks.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Iterator;

/**
 * A concrete class of fixed size here; Bukkit's Inventory is an interface.
 */
public class Inventory implements Iterable<ItemStack> {
    protected final ItemStack[] contents;

    public Inventory(int size) {
        contents = new ItemStack[size];
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item;
    }

    public void clear() {
        java.util.Arrays.fill(contents, null);
    }

    public Iterator<ItemStack> iterator() {
        return Arrays.asList(contents).iterator();
    }
}
