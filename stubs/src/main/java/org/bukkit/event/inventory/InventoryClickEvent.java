// Stand-in for the Bukkit API (see README.md).
package org.bukkit.event.inventory;

import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Only the clicked inventory and slot are kept; Bukkit's event also gives the clicker, click type
 * and raw slot.
 */
public class InventoryClickEvent extends CancellableEvent {
    private final Inventory clicked;
    private final int slot;

    public InventoryClickEvent(Inventory clicked, int slot) {
        this.clicked = clicked;
        this.slot = slot;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public ItemStack getCurrentItem() {
        return clicked.getItem(slot);
    }
}
