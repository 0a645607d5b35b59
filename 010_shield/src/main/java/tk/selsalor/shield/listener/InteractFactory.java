/*
 * Toggles a player's shield on and off when they right-click with the shield item. A click counts
 * only when the item has the configured type and a display name matching the player's shield item,
 * and the player has shield.use or is an operator. A toggle flips membership in the shared
 * shield-user set and mirrors it to the cross-server table when that is enabled. It then refreshes
 * the hotbar item and gives a title, a sound and a chat message.
 */
package tk.selsalor.shield.listener;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

import tk.selsalor.shield.Main;
import tk.selsalor.shield.utils.TitleUtil;
import tk.selsalor.shield.utils.WorldGuardWrapper;

public class InteractFactory implements Listener {

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        // Any exception inside is swallowed, for example when the held item has no display name.
        // The handler then ends quietly, keeping whatever steps had already run.
        try {
            final Player p = e.getPlayer();
            if (e.getAction().equals(Action.RIGHT_CLICK_AIR) || e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
                if (e.getItem() != null) {
                    if (e.getItem().getType().equals(Main.getInstance().getDataReader().getItemType())) {
                        if (e.getItem().getItemMeta().getDisplayName().equals(Main.getInstance().getShieldItem(p).getItemMeta().getDisplayName())) {
                            if (p.hasPermission("shield.use") || p.isOp()) {
                                // Cancelling stops the item's normal right-click use once the
                                // click is claimed as a toggle.
                                e.setCancelled(true);
                                // When this flag is set, toggling is refused silently in worlds
                                // the multi-world rules exclude. If WorldGuard is enabled and
                                // hooked, it is also refused in disabled regions, where the player
                                // gets a region message.
                                if (Main.getInstance().getDataReader().isDisable_clickToggle()) {
                                    if (!Main.getInstance().isPermittedByMultiWorldWhenNotShowMessage(p)) {
                                        return;
                                    }
                                    else if (Main.getInstance().getDataReader().isEnableWorldGuard() && Main.getInstance().isWorldGuardHooked() &&WorldGuardWrapper.getWorldGuardWrapper().isPlayerInDisabledRegion(p)) {
                                        Main.getInstance().sendRegionDisabledMessage(p);
                                        return;
                                    }
                                }
                                // Membership in the shared set is the toggle state. It must change
                                // before sendTitle, which reads it to choose the activated or
                                // deactivated text.
                                if (Main.getShieldUsers().contains(p)) {
                                    Main.getShieldUsers().remove(p);
                                    if (Main.getInstance().isUseCrossServerEnabling()) {
                                        Main.getInstance().getEnabledUsersTable().disable(p.getUniqueId());
                                    }
                                    // The configured hotbar slot is 1-based, hence the minus one.
                                    // The item placed there is rebuilt by getShieldItem for this
                                    // player.
                                    p.getInventory().setItem(Main.getInstance().getDataReader().getHotbarslot() - 1, Main.getInstance().getShieldItem(p));
                                    sendTitle(p);
                                    p.playSound(p.getLocation(), Main.getInstance().getDataReader().getToggleSound(),
                                            2.0f, Main.getInstance().getDataReader().getToggleSoundPitch());
                                    // '&' becomes the '§' color code, %player% becomes the name
                                    // and %status% becomes the deactivated text. The template is
                                    // translated both before and after substitution.
                                    p.sendMessage(Main.getInstance().getDataReader().getPrefix().replace('&', '§') +
                                            Main.getInstance().getDataReader().getToggle().replace("%player%", p.getName()).replace('&', '§').replace("%status%",
                                            Main.getInstance().getDataReader().getDeactivated().replace('&', '§')).replace('&', '§'));
                                }
                                else {
                                    Main.getShieldUsers().add(p);
                                    if (Main.getInstance().isUseCrossServerEnabling()) {
                                        Main.getInstance().getEnabledUsersTable().enable(p.getUniqueId());
                                    }
                                    sendTitle(p);
                                    p.getInventory().setItem(Main.getInstance().getDataReader().getHotbarslot() - 1, Main.getInstance().getShieldItem(p));
                                    p.playSound(p.getLocation(), Main.getInstance().getDataReader().getToggleSound(),
                                            2.0f, Main.getInstance().getDataReader().getToggleSoundPitch());
                                    p.sendMessage(Main.getInstance().getDataReader().getPrefix().replace('&', '§') +
                                            Main.getInstance().getDataReader().getToggle().replace("%player%", p.getName()).replace('&', '§').replace("%status%",
                                            Main.getInstance().getDataReader().getActivated().replace('&', '§')).replace('&', '§'));
                                }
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

    private void sendTitle(Player player) {
        // Nothing happens unless toggle titles are enabled. The %state% placeholder in the title
        // and subtitle comes from current membership, and the timings come from the push-back
        // title settings.
        if (Main.getInstance().getDataReader().isEnableToggleTitle()) {
            String state = "";
            if (Main.getShieldUsers().contains(player)) {
                state = Main.getInstance().getDataReader().getActivated().replace('&', '§');
            }
            else {
                state = Main.getInstance().getDataReader().getDeactivated().replace('&', '§');
            }
            TitleUtil titleUtil = new TitleUtil(Main.getInstance().getDataReader().getToggleTitle().replace('&', '§').replace("%state%", state),
                    Main.getInstance().getDataReader().getToggleSubTitle().replace('&', '§').replace("%state%", state),
                    Main.getInstance().getDataReader().getPushBackTitleFadeIn(),
                    Main.getInstance().getDataReader().getPushBackTitleStay(),
                    Main.getInstance().getDataReader().getPushBackTitleFadeOut());
            titleUtil.send(player);
        }
    }
}
