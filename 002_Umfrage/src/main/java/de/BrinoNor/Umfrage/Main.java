/*
 * Runs a yes/no poll in a Bukkit plugin. /umfrage, with the umfrage.use permission, broadcasts a
 * question, resets the tallies and the voter list, and schedules an evaluation. /ja and /nein from
 * players each add one vote. The shared static list stops a player from voting twice until it is
 * cleared. The delayed task announces the counts and the outcome, then resets the same state.
 */
package de.BrinoNor.Umfrage;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class Main extends JavaPlugin{
	
	public void onEnable(){
		reloadConfig();
		getConfig().addDefault("Plugin.Prefix", "§7[§6M§7] ");
		getConfig().options().copyDefaults(true);
		saveConfig();
		prefix = getConfig().getString("Plugin.Prefix");
	}
	
	/**
	 * This initializer runs when the plugin object is built; onEnable assigns prefix again after
	 * the default is copied and saved.
	 */
	String prefix = getConfig().getString("Plugin.Prefix");
	BukkitTask auswertung;
	
	public static int Ja;
	public static int Nein;
	/**
	 * Holds the players who have voted; it is cleared when a new poll starts and after each
	 * evaluation.
	 */
	public static List<Player> teilgenommen = new ArrayList<Player>();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		// p is null for non-player senders, so every branch checks sender instanceof Player before
		// using it.
		Player p = sender instanceof Player ? (Player) sender : null;

		if(cmd.getName().equalsIgnoreCase("Nein") && sender instanceof Player){
			if(teilgenommen.contains(p.getPlayer())){
				p.sendMessage(prefix+"§4Du hast bereits an der Umfrage teilgenommen!");
			}else{
				Nein++;
				teilgenommen.add(p.getPlayer());
				p.sendMessage(prefix+"§aDu hast für Nein abgestimmt.");
			}
			return true;
		}
		if(cmd.getName().equalsIgnoreCase("Ja") && sender instanceof Player){
			if(teilgenommen.contains(p.getPlayer())){
				p.sendMessage(prefix+"§4Du hast bereits an der Umfrage teilgenommen!");
			}else{
				Ja++;
				teilgenommen.add(p.getPlayer());
				p.sendMessage(prefix+"§aDu hast für Ja abgestimmt.");
			}
			return true;
		}
		
		if(cmd.getName().equalsIgnoreCase("umfrage") && sender instanceof Player){
			if(p.hasPermission("umfrage.use")){
				if(args.length >= 1){
					
					StringBuilder builder = new StringBuilder();
					
					// Each argument gets a trailing space, so ["Mag","ihr","Pizza?"] becomes "Mag
					// ihr Pizza? ".
					for(int i = 0;i < args.length;i++){
						builder.append(args[i]).append(" ");
					}
					
					// Turns &-codes into § colour codes, so "&aHallo" shows green.
					final String nachricht = ChatColor.translateAlternateColorCodes('&', builder.toString());
					
					Bukkit.broadcastMessage("");
					Bukkit.broadcastMessage(prefix+"§4§lUmfrage:");
					Bukkit.broadcastMessage(prefix+nachricht);
					Bukkit.broadcastMessage(prefix+"§6Beantworte jetzt mit §a/ja §6oder §c/nein§6!");
					Bukkit.broadcastMessage(prefix+"§8Ergebnisse in 60 Sekunden.");
					Bukkit.broadcastMessage("");
					Ja = 0;
					Nein = 0;
					teilgenommen.clear();
					
					// Runs on the main server thread after 20*60 = 1200 ticks, which is 60 seconds
					// at 20 ticks per second. So the shared counters are read and changed on the
					// same thread as the commands. A new poll cancels the evaluation of the one before.
					if (auswertung != null) {
						auswertung.cancel();
					}
					auswertung = getServer().getScheduler().runTaskLater(this, new Runnable(){
						@Override
						public void run() {
							Bukkit.broadcastMessage("");
							Bukkit.broadcastMessage(prefix+"§4§lAuswertung zur Frage: "+nachricht);
							Bukkit.broadcastMessage(prefix+"§a§lJa: §7"+Ja+" Stimme(n)");
							Bukkit.broadcastMessage(prefix+"§c§lNein: §7"+Nein+" Stimme(n)");
							// With Ja 2 and Nein 3, the result is NEIN. With 0 and 0, the tie
							// message appears.
							if(Ja < Nein){
								Bukkit.broadcastMessage(prefix+"§8§lDie Umfrage ergab §c§lNEIN");
							}else if(Ja == Nein){
								Bukkit.broadcastMessage(prefix+"§8Es haben gleich viele für Ja und Nein gevotet.");
							}else{
								Bukkit.broadcastMessage(prefix+"§8§lDie Umfrage ergab §a§lJA");
							}
							Ja = 0;
							Nein = 0;
							teilgenommen.clear();
						}
					}, 20*60);
					
				}else{
					p.sendMessage(prefix+"Du musst eine Frage angeben.");
				}
			}else{
				p.sendMessage(prefix+"Keine Permissions.");
			}
			return true;
		}
		// Returning true for unmatched commands or console senders stops Bukkit from printing the
		// command usage.
		return true;
	}
}
