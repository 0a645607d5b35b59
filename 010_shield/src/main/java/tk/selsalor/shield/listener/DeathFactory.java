/*
 * Listens for player death and respawn to keep the shield item with its owner. On death, when
 * dropping is disabled and the inventory holds a stack equal to the shield item, the drop list is
 * rebuilt without shield-like stacks. On respawn, players allowed to get the item receive it in
 * the configured hotbar slot.
 */
package tk.selsalor.shield.listener;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

import tk.selsalor.shield.Main;

public class DeathFactory implements Listener {
    
    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        if (!Main.getInstance().getDataReader().isDropOnDeath()) {
            // This check uses exact equality with the shield item. If no such stack is present,
            // the drops are left untouched.
            if (hasPlayerItemInInventory(e.getEntity())) {
                // The drops are copied into an array before the live list is cleared, so the loop
                // reads a snapshot while it refills the event's list.
                ItemStack[] newDrops = new ItemStack[e.getDrops().size()];
                System.arraycopy(e.getDrops().toArray(new ItemStack[e.getDrops().size()]), 0, newDrops, 0, e.getDrops().size());

                List<ItemStack> dropList = Arrays.asList(newDrops);
                e.getDrops().clear();
                
                // Keep the shield item out of the drops
                for (ItemStack itemStack : dropList) {
                    // Stacks of the configured item type, or named like the shield, are never
                    // re-added, so they do not drop.
                    if (!itemStack.getType().equals(Main.getInstance().getDataReader().getItemType())) {
                        // In this branch, a stack with no display name is always re-added. A named
                        // stack is re-added only if its name differs from the shield's, ignoring
                        // case.
                        if (itemStack.getItemMeta().getDisplayName() != null) {
                            if (!itemStack.getItemMeta().getDisplayName().equalsIgnoreCase((Main.getInstance().getShieldItem(e.getEntity())).getItemMeta().getDisplayName())) {
                                e.getDrops().add(itemStack);
                            }
                        }
                        else {
                            e.getDrops().add(itemStack);
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent e) {
        final Player p = e.getPlayer();
        if (Main.getInstance().getDataReader().isGiveOnRespawn()) {
            if (p.hasPermission("shield.get") || p.isOp()) {
                // The configured hotbar slot counts from 1, so slot 1 maps to inventory index 0
                // and slot 9 to index 8.
                p.getInventory().setItem(Main.getInstance().getDataReader().getHotbarslot() - 1, Main.getInstance().getShieldItem(p));
            }
        }
    }
    
    /**
     * Returns the stack in the player's inventory that equals the shield item, or null if there is none
     */
    private ItemStack getPlayerItem(Player player) {
        Iterator iterator = player.getInventory().iterator();
        while (iterator.hasNext()) {
            ItemStack itemStack = (ItemStack) iterator.next();
            // Empty slots come back as null from the inventory iterator and are skipped.
            if (itemStack != null) {
                if (itemStack.equals(Main.getInstance().getShieldItem(player))) {
                    return itemStack;
                }
            }
        }
        return null;
    }

    /**
     * Checks if the player's inventory contains a stack equal to the shield item
     */
    private boolean hasPlayerItemInInventory(Player player) {
        Iterator iterator = player.getInventory().iterator();
        while (iterator.hasNext()) {
            ItemStack itemStack = (ItemStack) iterator.next();
            // ItemStack.equals also compares stack size, so only a stack matching the shield item
            // exactly, amount included, counts.
            if (itemStack != null) {
                if (itemStack.equals(Main.getInstance().getShieldItem(player))) {
                    return true;
                }
            }
        }
        return false;
    }
}
