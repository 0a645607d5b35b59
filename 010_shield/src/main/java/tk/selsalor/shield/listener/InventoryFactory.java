/*
 * Keeps the shield item in place by cancelling inventory clicks on it and attempts to drop it,
 * each only when its config switch is on. Both checks identify the item by the configured type
 * plus a display name equal to the configured item name, with '&' turned into '§'.
 */
package tk.selsalor.shield.listener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;

import tk.selsalor.shield.Main;

public class InventoryFactory implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        // Exceptions are swallowed, so an item with a missing meta or display name just leaves the
        // click allowed.
        try {
            if (Main.getInstance().getDataReader().isBlockInvMovement()) {
                if (e.getClickedInventory() != null) {
                    if (e.getCurrentItem() != null) {
                        if (e.getCurrentItem().getType().equals(Main.getInstance().getDataReader().getItemType())) {
                            if (e.getCurrentItem().getItemMeta().getDisplayName().equals(Main.getInstance().getDataReader().getItemName().replace('&', '§'))) {
                                e.setCancelled(true);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e1) {
            // NOP
        }
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {
        if (Main.getInstance().getDataReader().isBlockDropping()) {
            if (e.getItemDrop().getItemStack().getType().equals(Main.getInstance().getDataReader().getItemType())) {
                // The configured name is the receiver of equals, so a dropped stack with no
                // display name compares false instead of throwing.
                if (Main.getInstance().getDataReader().getItemName().replace('&', '§').equals(e.getItemDrop().getItemStack().getItemMeta().getDisplayName())) {
                    e.setCancelled(true);
                }
            }
        }
    }
}
