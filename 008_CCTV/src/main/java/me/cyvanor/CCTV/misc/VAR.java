/*
 * Shared mutable state held in static fields: file paths and config, the single pending
 * camera-and-screen setup, the loaded links, and lists of player names that mark which mode each
 * player is in.
 */
package me.cyvanor.CCTV.misc;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import me.cyvanor.CCTV.util.Camera;
import me.cyvanor.CCTV.util.Link;
import me.cyvanor.CCTV.util.Screen;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class VAR {
	
	// Directory
	public static Logger log = Logger.getLogger("Minecraft");
	/**
	 * Relative paths, resolved against the server's working directory.
	 */
	public static String mainDir = "plugins/CCTV Camera/";
	public static String dataDir = mainDir + "Data/";
	public static File LinksFile = new File(dataDir + "Links.txt");
	public static File configFile = new File(mainDir + "config.yml");
	public static FileConfiguration config;
	
	//In-game data
	public static String playerUsing = "";
	/**
	 * Pending setup objects. Their null locations mean not yet placed, which the link command
	 * checks; an empty playerUsing means no player holds the setup lock.
	 */
	public static Camera camera = new Camera(null,null,null,null,0);
	public static Screen screen = new Screen(null, null, null);
	public static boolean isPublic = false;
	/**
	 * Copy of the link file's contents, rebuilt by API.getLinks.
	 */
	public static ArrayList<Link> Links = new ArrayList<Link>();
	public static ArrayList<Camera> CamerasInUse = new ArrayList<Camera>();
	public static ArrayList<String> cameraUsers = new ArrayList<String>();
	public static ArrayList<String> cameraCreateMode = new ArrayList<String>();
	public static ArrayList<String> screenCreateMode = new ArrayList<String>();
	public static ArrayList<String> linkDeleteMode = new ArrayList<String>();
	public static ArrayList<String> dispensorCameraUsers = new ArrayList<String>();
	public static ArrayList<String> previousIDs = new ArrayList<String>(); // Entries of the form "playerName:previousBlockId"
	public static ArrayList<ItemStack> blockDamageArray = new ArrayList<ItemStack>();
	/**
	 * Keyed by the Player object; exitCamera teleports the player back to the stored location.
	 */
	public static HashMap<Player, Location> backlocation = new HashMap<Player, Location>();

}
