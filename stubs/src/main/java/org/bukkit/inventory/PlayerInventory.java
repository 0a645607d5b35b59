// Stand-in for the Bukkit API (see README.md): a player's 36 slots (0-8 the hotbar); changes are
// printed to the player.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

import standin.Out;

public class PlayerInventory extends Inventory {
    private final Player holder;
    private int heldSlot;

    public PlayerInventory(Player holder) {
        super(36);
        this.holder = holder;
    }

    @Override
    public void setItem(int slot, ItemStack item) {
        super.setItem(slot, item);
        Out.line(holder.getName(), "slot " + slot + " " + (item == null ? "empty" : item));
    }

    public int getHeldItemSlot() {
        return heldSlot;
    }

    /**
     * Not range-checked; Bukkit throws outside 0-8.
     */
    public void setHeldItemSlot(int slot) {
        heldSlot = slot;
    }
}
