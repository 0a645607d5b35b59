/*
 * Bukkit plugin entry point that prepares the data folder, the config and the link file on enable,
 * loads stored links into the shared lists in VAR, and registers the event listener. Player
 * commands under /cctv drive one shared setup session. Create camera and create screen name the
 * pending camera or screen and add the sender to a creation mode, modify sets the public flag, and
 * link stores the pair through API and resets the session. Delete and exit hand off to link
 * deletion mode and to API.exitCamera.
 */
package me.cyvanor.CCTV;

import java.io.File;
import java.io.IOException;

import me.cyvanor.CCTV.misc.API;
import me.cyvanor.CCTV.misc.MetricsLite;
import me.cyvanor.CCTV.misc.VAR;
import me.cyvanor.CCTV.util.Link;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin{

	/**
	 * Created along with the plugin object and registered with the plugin manager at the end of
	 * onEnable.
	 */
	private final listener eventListener = new listener();

	@Override
	public void onEnable() {
		VAR.log.info("[CCTV Camera] Enabled!");
		// The config reference must be set before checkConfig reads it. mkdir creates only one
		// level, so mainDir has to exist before dataDir is made, and both must exist before
		// createNewFile runs below.
		VAR.config = this.getConfig();
		File f = new File(VAR.mainDir); // create main directory
		f.mkdir();
		new File(VAR.dataDir).mkdir();

		// A missing config file is created empty and then filled with defaults by checkConfig,
		// which saves it.
		if(!VAR.configFile.exists()){
			try {
				VAR.configFile.createNewFile();
				API.checkConfig(VAR.config);
				VAR.log.info("[CCTV Camera] Config File successfully created!");
			} catch (IOException e) {
				VAR.log.severe("[CCTV Camera] An error occured creating the config.yml file. Please make a ticket of this error:\n");
				e.printStackTrace();
			}
		}

		// An existing link file is parsed into VAR.Links; otherwise an empty file is made so that
		// later appends and reloads have a file to work on.
		if(VAR.LinksFile.exists()){
			VAR.log.info("[CCTV Camera] Getting Links...");
			API.getLinks(); // getLinks() to add the links location from file to array
			VAR.log.info("[CCTV Camera] Links successfully added to array"); 
		}else{
			VAR.log.info("[CCTV Camera] Link file not found, Creating now...");
			try {
				VAR.LinksFile.createNewFile();
				VAR.log.info("[CCTV Camera] Link file successfully created!");
			} catch (IOException e) {
				VAR.log.info("[CCTV Camera] An error occured in Creating the Link File. Please make a ticket of this error :\n");
				e.printStackTrace();
			}
		}

		// Runs on every start, so keys missing from an older config are added with defaults while
		// values already set are kept.
		API.checkConfig(VAR.config);
		getServer().getPluginManager().registerEvents(this.eventListener, this);
		// If metrics fail to start, the error is only logged and the plugin still finishes
		// enabling.
		try{ MetricsLite metrics = new MetricsLite(this); metrics.start();
		}catch(IOException e){ VAR.log.severe("[CCTV Camera] Metrics failed to send data!"); }

	}

	@Override
	public void onDisable() {
		VAR.log.info("[CCTV Camera] Disabled!");
	}

	public boolean onCommand(CommandSender cmdsender, Command command, String label, String[] args){
		// The command name is lowercased so the cctv check ignores case. Non-players get a notice
		// and true, so Bukkit shows no usage text.
		String cmd = command.getName().toLowerCase();
		if(cmdsender instanceof Player){
			Player sender = (Player) cmdsender;
			if(cmd.equals("cctv")){
				// With no arguments the help list is shown and the command ends.
				if(args.length == 0){
					sender.sendMessage(ChatColor.GRAY + "=-=-=-=-=-CCTV Camera Commands-=-=-=-=-=");
					sender.sendMessage("");
					sender.sendMessage(ChatColor.RED + "Enter the first three commands in the order shown to you to avoid unwanted errors");
					sender.sendMessage(ChatColor.GRAY + "/cctv create camera <camera name> - " + ChatColor.GOLD + "Enter Camera Creation Mode.");
					sender.sendMessage(ChatColor.GRAY + "/cctv create screen <screen name> - " + ChatColor.GOLD + "Enter Screen Creation Mode.");
					sender.sendMessage(ChatColor.GRAY + "/cctv link - " + ChatColor.GOLD + "Links created camera and screen");
					sender.sendMessage(ChatColor.GRAY + "/cctv delete link - " + ChatColor.GOLD + "Enter Link Deletion Mode.");
					sender.sendMessage(ChatColor.GRAY + "/cctv modify public <True|False> - " + ChatColor.GOLD + "Sets the camera mode being created to public or not");
					sender.sendMessage("");
					sender.sendMessage(ChatColor.GRAY + "=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-");
					return true;
				}
				if(args[0].equalsIgnoreCase("create")){

					// VAR.playerUsing acts as a single-user lock. An empty string means it is
					// free, and any other name blocks everyone else from create until clearVars
					// resets it after linking.
					if(!VAR.playerUsing.equals(sender.getName()) && !VAR.playerUsing.equals("")){
						sender.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.RED + "Someone is currently setting up a camera. Please wait");
					} else {
						if(!sender.hasPermission("cctv.create")){
							sender.sendMessage(ChatColor.RED + "You do not have permission");
							return true;
						}
						// The lock is claimed as soon as the permission check passes, even when
						// the subcommand or the name is missing. The usage messages below do not
						// release it.
						VAR.playerUsing = sender.getName();
						if(args.length > 1 && args[1].equalsIgnoreCase("camera")){
							if(args.length > 2){
								// Only the name is stored on the shared pending camera here. Its
								// location stays null until it is filled in, and link refuses to
								// run while it is null.
								VAR.cameraCreateMode.add(sender.getName());
								VAR.camera.setName(args[2]);
								VAR.playerUsing = sender.getName();
								sender.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.GREEN + "Please Left-Click a block to set it as camera '" + ChatColor.GOLD + args[2] + ChatColor.GREEN + "'");
								return true;
							}else{ 
								sender.sendMessage(ChatColor.RED + "Too Few Arguments; Usage - /cctv create camera <Name>");
								return true;
							} 

						}else if(args.length > 1 && args[1].equalsIgnoreCase("screen")){
							if(args.length > 2){
								VAR.screenCreateMode.add(sender.getName());
								VAR.screen.setName(args[2]);
								VAR.playerUsing = sender.getName();
								sender.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.GREEN + "Please Right-Click a block to set it as screen '" + ChatColor.GOLD + args[2] + ChatColor.GREEN + "'");
								return true;
							}else{
								sender.sendMessage(ChatColor.RED + "Too Few Arguments; Usage - /cctv create screen <Name>");
								return true;
							}
						}
					}
					// An unknown create subcommand still returns true, so no usage text is shown.
					return true;
				}
				// Link runs for the lock holder, or for anyone when nobody holds the lock.
				if(args[0].equalsIgnoreCase("link") && (VAR.playerUsing.equals(sender.getName()) || VAR.playerUsing.equals(""))){
					if(sender.hasPermission("cctv.create")){
						// Both pending locations must be set. After clearVars the pending camera
						// and screen have null locations, so a second link without new create
						// steps is refused.
						if(VAR.camera.getLocation() == null || VAR.screen.getLocation() == null){
							sender.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.RED + "Create a camera and a screen before you link them.");
							return true;
						}
						// The link takes the current pending camera, screen and public flag.
						// clearVars then swaps VAR.camera and VAR.screen for new empty objects, so
						// the objects passed here are not the ones that get reset.
						Link link = new Link(VAR.camera,VAR.screen,VAR.isPublic,sender.getName());
						sender.sendMessage("");
						API.addLink(link, sender);
						API.clearVars();
						sender.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.GREEN + "Link Created! Rightclick the screen at any point to view the camera. To exit the camera type /cctv exit");
						return true;

					}else{
						sender.sendMessage(ChatColor.RED + "You do not have permission");
						return true;
					}

				}
				if(args[0].equalsIgnoreCase("modify")){
					// Only exactly three arguments ending in true or false are accepted. Anything
					// else falls through to the end of the method and returns false, which makes
					// Bukkit show the command usage.
					if(args.length == 3 && args[1].equalsIgnoreCase("public")){
						if(args[2].equalsIgnoreCase("true")){
							VAR.isPublic = true;
							sender.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.GREEN + "Camera was set to public");
							return true;
						}else if(args[2].equalsIgnoreCase("false")){
							VAR.isPublic = false;
							sender.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.GREEN + "Camera was set to creator only");
							return true;
						}
					}
				}

				// Deletion takes two steps. Delete link only warns, and delete confirm adds the
				// player to VAR.linkDeleteMode.
				if(args[0].equalsIgnoreCase("delete")){
					if(args.length > 1 && args[1].equalsIgnoreCase("link")){
						sender.sendMessage(ChatColor.DARK_RED + "Are you sure you want to contine? If so, type /cctv delete confirm");
						return true;
					}
					if(args.length > 1 && args[1].equalsIgnoreCase("confirm")){
						sender.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.RED + "Very well, left-click your screen or camera to delete the entire link, you will get back your blocks");
						VAR.linkDeleteMode.add(sender.getName());
						return true;
					}
					return false;
				}

				if(args[0].equalsIgnoreCase("exit")){
					if(VAR.cameraUsers.contains(sender.getName())){
						// The camera block is found from the player's position. The viewer stands
						// one block below the camera, so Y+1 reaches the camera block, and
						// getBlock().getLocation() snaps it to whole coordinates. For example, a
						// player at (10.5, 63.0, 20.5) gives (10.5, 64.0, 20.5) and then the block
						// location (10, 64, 20), which exitCamera compares with each link's camera
						// location.
						Location loc = new Location(sender.getWorld(), sender.getLocation().getX(), sender.getLocation().getY() + 1, sender.getLocation().getZ());
						Location loc2 = loc.getBlock().getLocation();
						API.exitCamera(sender, loc2);
						return true;
					}else{
						sender.sendMessage(ChatColor.RED + "You are not inside of a camera and cannot leave.");
						return true;
					}
				}

			}
			// This check sits outside the cctv block, so it runs for any command routed to this
			// plugin. Test vars lists the names in both creation modes, each name followed by a
			// comma and a space.
			if(args[0].equalsIgnoreCase("test")){
				if(args.length > 1 && args[1].equalsIgnoreCase("vars")){

					StringBuilder cameraCreateModeBuilder = new StringBuilder();
					for(int i = 0; i < VAR.cameraCreateMode.size(); i++){
						cameraCreateModeBuilder.append(VAR.cameraCreateMode.get(i));
						cameraCreateModeBuilder.append(", ");
					}
					sender.sendMessage("cameraCreateMode : " + cameraCreateModeBuilder.toString());
					StringBuilder screenCreateModeBuilder = new StringBuilder();
					for(int i = 0; i < VAR.screenCreateMode.size(); i++){
						screenCreateModeBuilder.append(VAR.screenCreateMode.get(i));
						screenCreateModeBuilder.append(", ");
					}
					sender.sendMessage("screenCreateMode : " + screenCreateModeBuilder.toString());
					return true;
				}
				return true;
			}
		}else{
			cmdsender.sendMessage("You must be a player to use CCTV commands.");
			return true;
		}
		// Reached for player commands that match no branch; returning false makes Bukkit show the
		// usage text.
		return false;
	}
}
