/*
 * Handles player joins in two steps. First, players with shield.notify or operator status get an
 * update notice when the checker reports the plugin is not up to date. Then, if enabled, the
 * shield item goes to players with shield.get or operator status. With cross-server enabling on, a
 * callback looks up the player's saved active state and restores their place in the shield-user
 * set.
 */
package tk.selsalor.shield.listener;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import tk.selsalor.shield.Main;
import tk.selsalor.shield.utils.Callback;

public class JoinFactory implements Listener {

    @EventHandler
    public void onJoin(final PlayerJoinEvent e) {
        final Player p = e.getPlayer();
        if (Main.getInstance().getDataReader().isNotifyJoin()) {
            if ((p.hasPermission("shield.notify") || p.isOp())) {
                if (!Main.getInstance().isUptodate()) {
                    p.sendMessage(Main.getInstance().getDataReader().getPrefix().replace('&', '§') +
                            " §cThe new version §4"+ Main.getInstance().getUpdateChecker().getVersion().getVersion() + " §cis now avaible!");
                    p.sendMessage(Main.getInstance().getDataReader().getPrefix().replace('&', '§') +
                            " §cYou can download it on Spigot!");
                }
            }
        }
        if (Main.getInstance().getDataReader().isOnJoin()) {
            if (p.hasPermission("shield.get") || p.isOp()) {
                // When give-on-join is disabled for worlds the multi-world rules exclude, no item
                // is handed out. A saved active state is still restored into the shield-user set.
                if (Main.getInstance().getDataReader().isDisable_giveJoin() && !Main.getInstance().isPermittedByMultiWorld(p)) {
                    if (Main.getInstance().isUseCrossServerEnabling()) {
                        Main.getInstance().getEnabledUsersTable().isActive(p.getUniqueId(), new Callback<Boolean>() {
                            @Override
                            public void invoke(Boolean object) {
                                if (object) {
                                    // Callback updates are made while holding the lock on the
                                    // server object.
                                    synchronized (Bukkit.getServer()) {
                                        Main.getShieldUsers().add(p);
                                    }
                                }
                            }
                        });
                    }
                    return;
                }
                if (Main.getInstance().isUseCrossServerEnabling()) {
                    // In both outcomes the item goes into the configured 1-based hotbar slot. An
                    // active player is added to the set first, so getShieldItem runs after the
                    // state is restored.
                    Main.getInstance().getEnabledUsersTable().isActive(p.getUniqueId(), new Callback<Boolean>() {
                        @Override
                        public void invoke(Boolean object) {
                            if (object) {
                                synchronized (Bukkit.getServer()) {
                                    Main.getShieldUsers().add(p);
                                    p.getInventory().setItem(Main.getInstance().getDataReader().getHotbarslot() - 1, Main.getInstance().getShieldItem(p));
                                }
                            }
                            else {
                                synchronized (Bukkit.getServer()) {
                                    p.getInventory().setItem(Main.getInstance().getDataReader().getHotbarslot() - 1, Main.getInstance().getShieldItem(p));
                                }
                            }
                        }
                    });
                }
                else {
                    // Without cross-server enabling, the item is given directly and no saved
                    // active state is restored.
                    p.getInventory().setItem(Main.getInstance().getDataReader().getHotbarslot() - 1, Main.getInstance().getShieldItem(p));
                }
            }
        }
    }
}
