// Stand-in for the Bukkit API (see README.md): a stack of items; equal when type, amount, data
// value and meta are.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final int typeId;
    /**
     * Type, amount and damage are final here; Bukkit's ItemStack has setters for them.
     */
    private final int amount;
    private final short durability;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type, int amount) {
        this(type.getId(), amount);
    }

    public ItemStack(int typeId, int amount) {
        this(typeId, amount, (short) 0);
    }

    public ItemStack(int typeId, int amount, short damage) {
        this.typeId = typeId;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return Material.getMaterial(typeId);
    }

    /**
     * Never null here; Bukkit gives null for air.
     */
    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemStack)) {
            return false;
        }
        ItemStack s = (ItemStack) o;
        return typeId == s.typeId && amount == s.amount && durability == s.durability && meta.equals(s.meta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(typeId, amount, durability, meta);
    }

    @Override
    public String toString() {
        Material m = getType();
        return (m != null ? m.name() : String.valueOf(typeId)) + (durability != 0 ? ":" + durability : "") + " x" + amount
                + (meta.getDisplayName() != null ? " \"" + meta.getDisplayName() + "\"" : "")
                + (meta.getLore() != null ? " " + meta.getLore() : "");
    }
}
