/*
 * Intercepts typed commands before the server runs them and answers matching ones with config
 * text. onPlayerCommand checks each message against mainHelpCommands, then the keys of
 * customCommandHelp; a match is cancelled and passed to helpCommand or straight to showHelp. The
 * config is read on each event, so /chelp reload applies to the next command.
 */
package io.hotmail.com.jacob_vejvoda.custom_help;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class custom_help extends JavaPlugin implements Listener{
	public void onEnable(){
		getServer().getPluginManager().registerEvents(this, this);
		// The default config is copied only when no config.yml exists, so an edited file survives
		// restarts.
		File cfgFile = new File (this.getDataFolder(), "config.yml");
        if (!cfgFile.exists()) {
            saveDefaultConfig();
        }
	}
	
	@EventHandler(priority=EventPriority.HIGH)
    public void onPlayerCommand(PlayerCommandPreprocessEvent e) {
        // The command word must match in full, so "/help" does not catch "/helpop"; the first
        // listed command that matches wins and later entries are never checked.
        for (String mainCommand : (ArrayList<String>)getConfig().getList("mainHelpCommands")){
        	if ((e.getMessage() + " ").startsWith(mainCommand + " ")){
        		String topic = null;
            	if (e.getMessage().contains(" ")) {
            		String[] words = e.getMessage().split(" ");
            		if (words.length > 1) {
            			// Only the second word becomes the topic: "/help rules x" gives "rules",
            			// while "/help " splits to one word, so the topic stays null and the
            			// general page is shown.
            			topic = words[1];
            		}
            	}
            	helpCommand(e.getPlayer(), mainCommand.replace("/", ""), topic);
            	e.setCancelled(true);
            	return;
        	}
        }
        for (String customCommand : getConfig().getConfigurationSection("customCommandHelp").getKeys(false)){
        	if ((e.getMessage() + " ").startsWith(customCommand + " ")){
        		// Cancelling before the permission check means a denied command is still kept from
        		// running.
        		e.setCancelled(true);
        		if (getConfig().getBoolean("usePerms")){
        			// Keys keep their slash for matching, but the node drops it: key "/spawn" with
        			// permNode "help.<name>" checks "help.spawn".
        			if (!e.getPlayer().hasPermission(getConfig().getString("permNode").replace("<name>", customCommand.replace("/", "")))){
        				e.getPlayer().sendMessage("§cYou do not have permission to do that!");
        				return;
        			}
        		}
        		showHelp(e.getPlayer(), "customCommandHelp."+customCommand);
        		return;
        	}
        }
    }
	
	private void helpCommand(CommandSender sender, String cmd, String type){
		try{
			if (type == null){
				showHelp(sender, "customHelp");
			} else {
				if (getConfig().getBoolean("usePerms")){
					if (!sender.hasPermission(getConfig().getString("permNode").replace("<name>", type))){
						sender.sendMessage("§cYou do not have permission to do that!");
						return;
					}
				}
				showHelp(sender, "customHelpSpecific."+type);
			}
		} catch (Exception e){
			System.out.println("CustomHelp Error: "+e);
		}
	}
	
	private void showHelp(CommandSender sender, String path){
		// A missing path gives an empty list, so nothing is sent.
		List<String> config = getConfig().getStringList(path);
		for (String item : config){
			item = ChatColor.translateAlternateColorCodes('&', item);
			sender.sendMessage(item);
		}
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if (cmd.getName().equals("chelp")){
			if (args != null){
				// Only the single argument "reload" reloads; any other input falls through to the
				// usage lines.
				if (args.length == 1){
					if (args[0].equals("reload")){
						sender.sendMessage("§eCustomHelp Config Reloaded.");
						reloadConfig();
						return true;
					}
				}
			}
			sender.sendMessage("§6--- §lCustom Help §r§6---");
			showUsage(sender);
		}
		// Returning true stops Bukkit from also printing the plugin.yml usage text.
		return true;
	}
	public void showUsage(CommandSender sender){
		sender.sendMessage("§e/help");
		sender.sendMessage("§e/help <specific>");
		sender.sendMessage("§e/<customCommand>");
		sender.sendMessage("§e/chelp reload");
	}
}
