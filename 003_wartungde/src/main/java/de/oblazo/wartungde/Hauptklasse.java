/*
 * Adds a toggleable maintenance mode to a Bukkit server, kept in a boolean that is saved under
 * "Wartung.Status" in the plugin config and read back when the plugin is enabled. The /wartung
 * command with "an" or "aus" switches it. While it is on, the login handler rejects players who
 * are neither whitelisted nor operators, and the ping handler changes the server list entry.
 */
package de.oblazo.wartungde;


import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Hauptklasse extends JavaPlugin implements Listener{

	/**
	 * Shared by both event handlers and the command, so a change made by the command takes effect
	 * on the next login or ping.
	 */
	boolean wartung = false;
	
	
	public void onEnable() {
		System.out.println("---------- Wartung_DE ----------");
		System.out.println("");
		System.out.println("Developer: ExampleDev");
		System.out.println("Version: 1.0.0");
		System.out.println("Skype: example.support");
		System.out.println("TeamSpeak: ts.example");
		System.out.println("");
		System.out.println("MySQL: Nicht Benoetigt!");
		System.out.println("");
		System.out.println("Das Plugin wurde aktiviert!");
		System.out.println("");
		System.out.println("---------- Wartung_DE ----------");
		
		Bukkit.getPluginManager().registerEvents(this, this);
		saveConfig();
		// A missing key leaves maintenance off; otherwise the stored value from the last toggle is
		// restored.
		wartung = getConfig().get("Wartung.Status") != null ? getConfig().getBoolean("Wartung.Status") : false;
	}

	public void onDisable() {
		System.out.println("---------- Wartung_DE ----------");
		System.out.println("");
		System.out.println("Developer: ExampleDev");
		System.out.println("Version: 1.0.0");
		System.out.println("Skype: example.support");
		System.out.println("TeamSpeak: ts.example");
		System.out.println("");
		System.out.println("MySQL: Nicht Benoetigt!");
		System.out.println("");
		System.out.println("Das Plugin wurde deaktiviert!");
		System.out.println("");
		System.out.println("---------- Wartung_DE ----------");
	}
	
	@EventHandler
	public void onLogin(AsyncPlayerPreLoginEvent e){
		
		if(wartung == true){

			// Names are compared ignoring case, so "Steve" matches "steve"; a match returns early
			// and admits the player.
			for (OfflinePlayer whitelisted : Bukkit.getWhitelistedPlayers()){
			if(whitelisted.getName().equalsIgnoreCase(e.getName())){
					
				return;
				}
			}
		
			// The operator check looks up the player by name.
			if(!Bukkit.getOfflinePlayer(e.getName()).isOp()){
				e.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, "§7[§cSystem§7] \n§7Der Server ist momentan in §cWartung \n§7Wir sind schnellst möglich wieder §2Online \n\n§7Dein §cServer§7-§cTeam");
			}
		}
	}
	
	
	@EventHandler
	public void onPing(ServerListPingEvent e){
		if(wartung == true){
			// The server list then shows zero available slots.
			e.setMaxPlayers(0);
			e.setMotd("§7[§cSystem§7] Unser Server ist momentan in Wartung! \n§7Wir sind schnellst möglich wieder §2Online");
		}
	}
	
	public boolean onCommand(CommandSender sender, Command cmd,String label, String[] args) {		
		
		if (cmd.getName().equalsIgnoreCase("wartung")) {

			
			// Either the "wartung.*" permission or operator status is enough.
			if (sender.hasPermission("wartung.*") || sender.isOp()) {
				if (args.length == 0) {
					

					sender.sendMessage("§7[§cSystem§7] Nutze §c/wartung §7[§can§7|§caus§7]");
					return false;
				} else if (args.length == 1) {

					if (args[0].equalsIgnoreCase("an")) {
						wartung = true;
						sender.sendMessage("§7[§cSystem§7] §7Du hast den Wartungs-Modus §2aktiviert§7!");
						
					}if(args[0].equalsIgnoreCase("aus")) {

						wartung = false;
						sender.sendMessage("§7[§cSystem§7] §7Du hast den Wartungs-Modus §4deaktiviert§7!");
					}
					// Saving here keeps the mode across restarts.
					getConfig().set("Wartung.Status", wartung);
					saveConfig();
				} else {
					return false;
				}

			} else {

				return false;
			}

			return true;		
			}
			// Any other command name is not handled here.
			return false;
		
	}
	
	

}
