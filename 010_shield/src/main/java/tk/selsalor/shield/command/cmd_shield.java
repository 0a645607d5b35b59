/*
 * Handles the shield command for players and the console. Players with no arguments get a help
 * list. With one argument they can reload the configuration, receive the shield item in a
 * configured hotbar slot, or toggle their shield, and each of these needs its own permission node.
 * Shield state is membership of the static user list held by Main, which getShieldItem and
 * sendTitle both read, so the list is changed before the item and title are rebuilt. When
 * cross-server enabling is on, each toggle is also written to the enabled users table by player
 * UUID. The console can only reload.
 */
package tk.selsalor.shield.command;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import tk.selsalor.shield.Main;
import tk.selsalor.shield.utils.TitleUtil;
import tk.selsalor.shield.utils.WorldGuardWrapper;

/**
 * Main registers this as the executor of the shield command; it has no fields and reads everything
 * through Main.getInstance().
 */
public class cmd_shield implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
		if(commandSender instanceof Player) {
			Player player = ((Player) commandSender);
			// With no arguments the help list is shown; two or more arguments skip both blocks and
			// reach the illegal length message at the end.
			if(args.length == 0) {
                if(player.hasPermission("shield.command.shield")) {
                    player.sendMessage("§7--------------- §5YouTuber Shield §7---------------");
                    player.sendMessage("§e/shield §7- §2This list");
                    player.sendMessage("§e/shield get §7- §2Give you a shield");
                    player.sendMessage("§e/shield toggle §7- §2Toggles the mode of your shield");
                    player.sendMessage("§e/shield reload §7- §2Reloads the config");
                    player.sendMessage("§7--------------- §5YouTuber Shield §7---------------");
                }else{
                    player.sendMessage(Main.getInstance().getDataReader().getPrefix().replace('&', '§') + Main.getInstance().getDataReader().getNoperms().replace('&', '§'));
                }
                return true;
            }
            if(args.length == 1) {
			    // Subcommand names are matched ignoring case, so RELOAD or Reload also work.
			    if(args[0].equalsIgnoreCase("reload")) {
			        if(player.hasPermission("shield.command.reload")) {
			        	player.sendMessage(Main.getInstance().getDataReader().getPrefix().replace('&', '§') + "§cReloading the config!...");
			            Main.getInstance().reloadConfiguration();
			            // The prefix is read again after the reload, so a changed prefix already
			            // shows in this message.
			            player.sendMessage(Main.getInstance().getDataReader().getPrefix().replace('&', '§') + "§cSuccesfully reloaded the config!");
			        }else{
			            noPerms(player);
			        }
			        return true;
			    }
			    if(args[0].equalsIgnoreCase("get")) {
                    if(player.hasPermission("shield.command.get")) {
                        // When this flag is true, the world and region checks below apply; when it
                        // is false, the item is given with no world or region check.
                        if(Main.getInstance().getDataReader().isDisable_cmdGet()) {
                            // On a disabled world this call sends the world message to the player
                            // itself, which is why there is no else branch here.
                            if(Main.getInstance().isPermittedByMultiWorldWhenNotShowMessage(player)) {
                                // The conditions short-circuit left to right, so the wrapper is
                                // queried only when WorldGuard support is configured and hooking
                                // succeeded.
                                if(Main.getInstance().getDataReader().isEnableWorldGuard() && Main.getInstance().isWorldGuardHooked() && WorldGuardWrapper.getWorldGuardWrapper().isPlayerInDisabledRegion(player)) {
                                    Main.getInstance().sendRegionDisabledMessage(player);
                                }else{
                                    // The configured hotbar slot counts from 1 while inventory
                                    // indexes start at 0, so slot 1 maps to index 0 and slot 9 to
                                    // index 8; whatever was in that slot is replaced.
                                    player.getInventory().setItem(Main.getInstance().getDataReader().getHotbarslot() - 1, Main.getInstance().getShieldItem(player));
                                    player.sendMessage(Main.getInstance().getDataReader().getPrefix().replace('&', '§') + Main.getInstance().getDataReader().getCmdGet().replace('&', '§'));
                                }
                            }
                        }else{
                            player.getInventory().setItem(Main.getInstance().getDataReader().getHotbarslot()-1, Main.getInstance().getShieldItem(player));
                            player.sendMessage(Main.getInstance().getDataReader().getPrefix().replace('&', '§') + Main.getInstance().getDataReader().getCmdGet().replace('&', '§'));
                        }
                    }else{
                        noPerms(player);
                    }
                    return true;
                }
                if(args[0].equalsIgnoreCase("toggle")) {
                    if(player.hasPermission("shield.command.toggle")) {
                        // Same flag pattern as get: true runs the world and region checks first,
                        // false toggles straight away.
                        if(Main.getInstance().getDataReader().isDisable_cmdToggle()) {
                            if(Main.getInstance().isPermittedByMultiWorldWhenNotShowMessage(player)) {
                                if(Main.getInstance().getDataReader().isEnableWorldGuard() && Main.getInstance().isWorldGuardHooked() && WorldGuardWrapper.getWorldGuardWrapper().isPlayerInDisabledRegion(player)) {
                                    Main.getInstance().sendRegionDisabledMessage(player);
                                }else{
                                    // Membership of the shared list is the shield state, so
                                    // contains decides whether this toggle disables or enables.
                                    if(Main.getShieldUsers().contains(player)) {
                                        // Removed before the item and title are built, because
                                        // getShieldItem and sendTitle read the list and must show
                                        // the new, deactivated state.
                                        Main.getShieldUsers().remove(player);
                                        if(Main.getInstance().isUseCrossServerEnabling()) {
                                            // Keeps the stored cross-server state, keyed by UUID,
                                            // in step with the local list.
                                            Main.getInstance().getEnabledUsersTable().disable(player.getUniqueId());
                                        }
                                        // Refreshes the hotbar slot only when it is non-null and
                                        // holds the configured item type, so a different item
                                        // placed there is left alone.
                                        if(player.getInventory().getItem(Main.getInstance().getDataReader().getHotbarslot() - 1) != null && player.getInventory().getItem(Main.getInstance().getDataReader().getHotbarslot() - 1).getType().equals(Main.getInstance().getDataReader().getItemType())) {
                                            player.getInventory().setItem(Main.getInstance().getDataReader().getHotbarslot() - 1, Main.getInstance().getShieldItem(player));
                                        }
                                        sendTitle(player);
                                        // Plays at volume 2.0; the sound and its pitch come from
                                        // the data reader.
                                        player.playSound(player.getLocation(), Main.getInstance().getDataReader().getToggleSound(), 2.0F, Main.getInstance().getDataReader().getToggleSoundPitch());
                                        // Placeholders are filled in order: %player%, then
                                        // ampersand colour codes, then %status% with the
                                        // deactivated text, whose own ampersands are converted
                                        // before it is inserted.
                                        player.sendMessage(Main.getInstance().getDataReader().getPrefix().replace('&', '§') + Main.getInstance().getDataReader().getToggle().replace("%player%", player.getName()).replace('&', '§').replace("%status%", Main.getInstance().getDataReader().getDeactivated().replace('&', '§')).replace('&', '§'));
                                    }else{
                                        // Added before the refreshes below, so the rebuilt item
                                        // and the title show the activated state.
                                        Main.getShieldUsers().add(player);
                                        if(Main.getInstance().isUseCrossServerEnabling()) {
                                            Main.getInstance().getEnabledUsersTable().enable(player.getUniqueId());
                                        }
                                        // The held item is replaced only when its type is the
                                        // configured one and its display name equals that of the
                                        // item getShieldItem builds now.
                                        if(player.getItemInHand().getType().equals(Main.getInstance().getDataReader().getItemType()) && Main.getInstance().getShieldItem(player).getItemMeta().getDisplayName().equals(player.getItemInHand().getItemMeta().getDisplayName())) {
                                            player.setItemInHand(Main.getInstance().getShieldItem(player));
                                        }
                                        sendTitle(player);
                                        player.playSound(player.getLocation(), Main.getInstance().getDataReader().getToggleSound(), 2.0F, Main.getInstance().getDataReader().getToggleSoundPitch());
                                        player.sendMessage(Main.getInstance().getDataReader().getPrefix().replace('&', '§') + Main.getInstance().getDataReader().getToggle().replace("%player%", player.getName()).replace('&', '§').replace("%status%", Main.getInstance().getDataReader().getActivated().replace('&', '§')).replace('&', '§'));
                                    }
                                }
                            }
                        }else{
                            // Same toggle as above, run without the world and region checks.
                            if(Main.getShieldUsers().contains(player)) {
                                Main.getShieldUsers().remove(player);
                                if(Main.getInstance().isUseCrossServerEnabling()) {
                                    Main.getInstance().getEnabledUsersTable().disable(player.getUniqueId());
                                }
                                if(player.getInventory().getItem(Main.getInstance().getDataReader().getHotbarslot() - 1) != null && player.getInventory().getItem(Main.getInstance().getDataReader().getHotbarslot() - 1).getType().equals(Main.getInstance().getDataReader().getItemType())) {
                                    player.getInventory().setItem(Main.getInstance().getDataReader().getHotbarslot() - 1, Main.getInstance().getShieldItem(player));
                                }
                                sendTitle(player);
                                player.playSound(player.getLocation(), Main.getInstance().getDataReader().getToggleSound(), 2.0F, Main.getInstance().getDataReader().getToggleSoundPitch());
                                player.sendMessage(Main.getInstance().getDataReader().getPrefix().replace('&', '§') + Main.getInstance().getDataReader().getToggle().replace("%player%", player.getName()).replace('&', '§').replace("%status%", Main.getInstance().getDataReader().getDeactivated().replace('&', '§')).replace('&', '§'));
                            }else{
                                Main.getShieldUsers().add(player);
                                if(Main.getInstance().isUseCrossServerEnabling()) {
                                    Main.getInstance().getEnabledUsersTable().enable(player.getUniqueId());
                                }
                                if(player.getItemInHand().getType().equals(Main.getInstance().getDataReader().getItemType()) && Main.getInstance().getShieldItem(player).getItemMeta().getDisplayName().equals(player.getItemInHand().getItemMeta().getDisplayName())) {
                                    player.setItemInHand(Main.getInstance().getShieldItem(player));
                                }
                                sendTitle(player);
                                player.playSound(player.getLocation(), Main.getInstance().getDataReader().getToggleSound(), 2.0F, Main.getInstance().getDataReader().getToggleSoundPitch());
                                player.sendMessage(Main.getInstance().getDataReader().getPrefix().replace('&', '§') + Main.getInstance().getDataReader().getToggle().replace("%player%", player.getName()).replace('&', '§').replace("%status%", Main.getInstance().getDataReader().getActivated().replace('&', '§')).replace('&', '§'));
                            }
                        }
                    }else{
                        noPerms(player);
                    }
                    return true;
                }
            }
			// Reached for two or more arguments, or for a single argument that matches no
			// subcommand.
			illegalLength(player);
			return true;
		}else{
		    // Console part
            if (args.length == 1) {
                // The console has no permission checks and only accepts reload; it gets feedback
                // through the plugin logger rather than chat messages.
                if (args[0].equalsIgnoreCase("reload")) {
                    Main.getInstance().getLogger().info("Reloading config...");
                    Main.getInstance().reloadConfiguration();
                    Main.getInstance().getLogger().info("The config has been reloaded!");
                } else {
                    Main.getInstance().getLogger().info("Illegal Arguments!");
                }
                return true;
            }else{
                Main.getInstance().getLogger().info("Illegal Arguments!");
                return true;
            }
        }
	}
	/**
	 * Sends the prefix followed by the configured no-permission text, both with & turned into §
	 * colour codes.
	 */
	private void noPerms(Player player) {
		player.sendMessage(Main.getInstance().getDataReader().getPrefix().replace('&', '§') + Main.getInstance().getDataReader().getNoperms().replace('&', '§'));
	}
	/**
	 * Sent when the argument count or subcommand is not recognised.
	 */
	private void illegalLength(Player player) {
		player.sendMessage(Main.getInstance().getDataReader().getPrefix().replace('&', '§') + Main.getInstance().getDataReader().getIllegalLength().replace('&', '§'));
	}
    /**
     * Reloads the Bukkit configuration, then has the existing data reader read its values again;
     * unlike Main.reloadConfiguration it does not rebuild MySQL, WorldGuard, modules or the effect
     * thread.
     */
    public void reloadConfig() {
        Main.getInstance().reloadConfig();
        Main.getInstance().getDataReader().setValues();
    }

    /**
     * Does nothing unless the toggle title is enabled; otherwise it picks the activated or
     * deactivated text from current list membership, so callers must update the list first.
     */
    private void sendTitle(Player player) {
        // Check if ToggleTitle is enabled
        if (Main.getInstance().getDataReader().isEnableToggleTitle()) {
            // The state (status) value
            String state = "";

            // Check what status the shield has
            if (Main.getShieldUsers().contains(player)) {
                // The shield is active
                state = Main.getInstance().getDataReader().getActivated().replace('&', '§');
            } else {
                // The shield is disabled
                state = Main.getInstance().getDataReader().getDeactivated().replace('&', '§');
            }

            // Create the TitleUtil Object and send the message
            TitleUtil titleUtil = new TitleUtil(Main.getInstance().getDataReader().getToggleTitle().replace('&', '§').replace("%state%", state),
                    Main.getInstance().getDataReader().getToggleSubTitle().replace('&', '§').replace("%state%", state),
                    Main.getInstance().getDataReader().getPushBackTitleFadeIn(),
                    Main.getInstance().getDataReader().getPushBackTitleStay(),
                    Main.getInstance().getDataReader().getPushBackTitleFadeOut());
            // Title and subtitle have & converted before %state% is inserted; the fade in, stay
            // and fade out timings reuse the push-back title settings.
            titleUtil.send(player);
        }
    }
}
