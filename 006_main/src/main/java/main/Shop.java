/*
 * Bukkit plugin that handles two commands: /donate stores a player's offer text in the config's
 * donation list and alerts admins, while /shop reload rereads the config. Every player-facing text
 * except the fixed error lines is read from the config on each command, with & turned into § color
 * codes.
 */
package main;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Shop extends JavaPlugin implements Listener{

	public List<String> spieler = this.getConfig().getStringList("Donated.List");
	
	 public void loadConfig() {
	        FileConfiguration cfg = this.getConfig();

	        // With copyDefaults on, saveConfig writes any missing default keys into the config
	        // file on disk.
	        cfg.options().copyDefaults(true);

	        saveConfig();
	    }

	public void onEnable() {
		System.out.println("started!");
		loadConfig();
		// The plugin registers itself as a listener.
		this.getServer().getPluginManager().registerEvents(this, this);
	}
	
	public void onDisable() {
		System.out.println("stopped!");
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
			Player p = sender instanceof Player ? (Player) sender : null;
			List<String> donations = this.getConfig().getStringList("donation.list");
			String success = this.getConfig().getString("Message.success").replace("&", "§");
			String success2 = this.getConfig().getString("Message.success2").replace("&", "§");
			String msg = this.getConfig().getString("Message.msg").replace("&", "§");
			String msg2 = this.getConfig().getString("Message.msg2").replace("&", "§");
			String msg3 = this.getConfig().getString("Message.msg3").replace("&", "§");
			String msg4 = this.getConfig().getString("Message.msg4").replace("&", "§");
			String kickmsg = this.getConfig().getString("AntiSpam.kickmsg").replace("&", "§");
			String Admin = this.getConfig().getString("Message.AdminBroadcast").replace("&", "§");
			
			// Only the admin broadcast fills in %player%, with the sender's name.
			Admin = Admin.replace("%player%", sender.getName());
			
			// Only a player can make a donation offer; the console may reload the shop.
			if (cmd.getName().equalsIgnoreCase("donate") && p == null) {
				sender.sendMessage("§cOnly players can make a donation offer!");
			} else if (cmd.getName().equalsIgnoreCase("donate")) {
				// At least two words are needed; a single word or none shows the four usage lines
				// instead.
				if (args.length > 1) {
				   String Frage="";
				   // Joins the words with single spaces, so "/donate 64 diamonds" gives "64
				   // diamonds", stored as "64 diamonds [Steve]".
				   for (int i=0;i<args.length;i++) {
				    		if (i == 0) {
				    		   Frage = Frage + args[i];
				    		} else {
				    			Frage = Frage + " " + args[i];
				    		}
				    	}
					this.getConfig().set("donation.list", donations);
					// A player whose " [name]" tag already appears is kicked instead of adding a
					// second entry.
					if (this.getConfig().getString("donation.list").contains(" [" + p.getName() + "]")) {
						p.kickPlayer(kickmsg);
					} else {
					donations.add(Frage + " [" + p.getName() + "]");
					this.saveConfig();
					p.sendMessage(success);
					p.sendMessage(success2);
					}
					// Admins get the broadcast on both the kick path and the add path.
					for(Player player : Bukkit.getOnlinePlayers())
					{
						if(player.hasPermission("supershop.admin"))
						{
							player.sendMessage(Admin);
						}
					}
					} else {
					p.sendMessage(msg);
					p.sendMessage(msg2);
					p.sendMessage(msg3);
					p.sendMessage(msg4);
				}
			} else if (cmd.getName().equalsIgnoreCase("shop")) {
				// Exactly one argument is required; any word other than reload gets no reply.
				if (args.length == 1) {
					if (args[0].equalsIgnoreCase("reload")) {
						if (sender.hasPermission("supershop.reload")) {
							this.reloadConfig();
							sender.sendMessage("§aConfigFile has been successfully reloaded.");
						} else {
							sender.sendMessage("§cYou don't have permission to execute this command!");
						}
					}
				} else {
					sender.sendMessage("§4Error: §cToo few arguments, please use /shop reload");
				}
			}
		// Returning true stops Bukkit from printing the command's usage text.
		return true;
		
	}
}
