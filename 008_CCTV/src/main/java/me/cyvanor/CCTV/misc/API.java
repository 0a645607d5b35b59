/*
 * Static helpers behind the commands: config defaults, reading and appending the slash-separated
 * link file, and moving a player into and out of a camera view. Each write to the link file is
 * followed by getLinks, which rebuilds VAR.Links from the file, so after addLink and
 * removeLineFromFile the list matches the file. goToCamera and exitCamera share state through
 * VAR.cameraUsers and VAR.previousIDs: goToCamera records the block under the camera for each
 * player, and exitCamera restores that block and drops the entry.
 */
package me.cyvanor.CCTV.misc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;
import java.util.Scanner;

import me.cyvanor.CCTV.util.Camera;
import me.cyvanor.CCTV.util.Link;
import me.cyvanor.CCTV.util.Screen;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class API {

	/**
	 * Each key is set to its stored value or, if absent, to the default, so existing settings
	 * survive and missing ones are added. The whole config is then saved, and any exception is
	 * only logged.
	 */
	public static void checkConfig(FileConfiguration config){
		try{
			config.set("Camera.Camera Block IDS", config.getString("Camera.Camera Block IDS", "49,19,23"));
			config.set("Camera.Camera can be dispensor", config.getBoolean("Camera.Camera can be dispensor", true));
			config.set("Screen.Screen Block IDS", config.getString("Screen.Screen Block IDS", "35:15,35:7"));
			config.set("CCTV.Create Glowstone under camera", config.getBoolean("CCTV.Create Glowstone under camera", true));
			
			config.set("CCTV.Invisible while viewing camera", config.getBoolean("CCTV.Invisible while viewing camera", true));
			
			config.save(VAR.configFile);
		}catch(Exception e){
			VAR.log.severe("[CCTV Camera] An error occured checking the config file. Please make a ticket of this error :\n");
			e.printStackTrace();
		}
	}
	public static void getLinks(){
		// Rebuilds the list from scratch, one link per line. Only IOException is caught, so an
		// exception while parsing a line goes up to the caller.
		VAR.Links.clear();
		try(Scanner file = new Scanner(VAR.LinksFile)){
			VAR.Links.clear();
			while(file.hasNextLine()){
				VAR.Links.add(getLinkFromFormattedString(file.nextLine()));
			}
		}catch(IOException e){
			VAR.log.severe("[CCTV Camera] An error occured reading and adding to the LinksLocation Array. Please make a ticket of this error :\n");
			e.printStackTrace();
		}
	}
	public static void addLink(Link link, Player p){
		// The guard checks the shared pending camera and screen, not the link argument. The writer
		// opens the file in append mode to add one line, then the list is reloaded from the file.
		if(VAR.camera.getLocation() != null && VAR.screen.getLocation() != null){
			String message = link.ToFormattedString(p);
			try {
				BufferedWriter writer = new BufferedWriter(new FileWriter(VAR.LinksFile, true));
				writer.write(message);
				writer.newLine();
				writer.flush();
				writer.close();
			} catch (IOException e) {
				VAR.log.severe("[CCTV Camera] An error occured adding to Link File. Please make a ticket of this error :\n");
				e.printStackTrace();
			}
			getLinks();
		}
	}
	public static void goToCamera(Player player, Location loc, Material mat){
		VAR.cameraUsers.add(player.getName()); //Adding user to array
		// The passed Location is changed in place below, so loc2 keeps the camera block position
		// for the fake block sent to other players.
		Location loc2 = loc.clone();
		loc.getBlock().setType(Material.GLASS);
		// Moves to the centre of the block one below the camera. For example, a camera at (10, 64,
		// 20) puts the player at (10.5, 63, 20.5).
		loc.setX(loc.getX() + 0.5);
		loc.setZ(loc.getZ() + 0.5);
		loc.setY(loc.getY() - 1);
		// Records the block under the camera as playerName:typeId before it is replaced, so
		// exitCamera can put it back.
		VAR.previousIDs.add(player.getName() + ":" + loc.getBlock().getTypeId()); //Adding blocks underneath user's camera
		if(VAR.config.getBoolean("CCTV.Create Glowstone under camera")){
			loc.getBlock().setType(Material.GLOWSTONE); // Creating glowstone underneath user's camera
		} else{
			loc.getBlock().setType(Material.GLASS); // Creating glass underneath user's camera
		}
		if(VAR.config.getBoolean("CCTV.Invisible while viewing camera")){
			for(Player p : Bukkit.getServer().getOnlinePlayers()){
				if(!p.getName().equalsIgnoreCase(player.getName())){
					p.hidePlayer(player); //hide player from everyone else
					// Other players are sent the camera material at the camera position, so they
					// see the camera block instead of the glass placed there.
					p.sendBlockChange(loc2, mat, (byte) 0); //show the camera block instead of glass to everyone else
				}
			}
		}
		player.teleport(loc); //teleport player to camera
		// The very long duration keeps night vision on until exitCamera removes it.
		player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 2000000000, 1)); //Add night vision
		player.sendMessage(ChatColor.GREEN + "[CCTV Camera] Right-Click to exit the view."); //Let them know how to exit
	}

	public static void exitCamera(Player player,Location loc){

		VAR.cameraUsers.remove(player.getName()); //Removing user from array
		// The setting is read again at exit time, and players are shown again only when it is on.
		if(VAR.config.getBoolean("CCTV.Invisible while viewing camera")){
			for(Player p : Bukkit.getServer().getOnlinePlayers()){
				p.showPlayer(player); //Showing player again
			}
		}
		player.removePotionEffect(PotionEffectType.NIGHT_VISION); //Removing night vision
		if(VAR.dispensorCameraUsers.contains(player.getName())){
			VAR.dispensorCameraUsers.remove(player.getName());
		}
		// Returns the player to the location stored in VAR.backlocation, if there is one. The map
		// is keyed by the Player object.
		for(Map.Entry<Player,Location> entry : VAR.backlocation.entrySet()){
			if(entry.getKey().equals(player)){
				player.teleport(entry.getValue()); //Teleport user to previous location
			}
		}

		getLinks();
		// Every link whose camera location equals loc is restored, so loc must be a block location
		// like the one the exit command builds.
		for(int i = 0; i < VAR.Links.size(); i++){
			Link link = VAR.Links.get(i);
			if(link.getCamera().getLocation().equals(loc)){
				BlockFace blockFace = link.getCamera().getBlockFace();
				Byte data = 0;
				// Block data comes from the camera's facing: SOUTH gives 2, EAST gives 1, WEST
				// gives 3, and any other face gives 0.
				if(blockFace.equals(BlockFace.SOUTH)){ //Get data for block
					data = 2;
				}else if(blockFace.equals(BlockFace.EAST)){
					data = 1;
				}else if(blockFace.equals(BlockFace.WEST)){
					data = 3;
				}
				if(VAR.CamerasInUse.contains(link.getCamera())){
					VAR.CamerasInUse.remove(link.getCamera());
				}
				// The stored material and facing data are put back only while the block is still
				// glass, as goToCamera left it.
				if(loc.getBlock().getTypeId() == 20){ //If camera is glass
					loc.getBlock().setTypeIdAndData(link.getCamera().getMaterial().getId(), data, false); // reset to camera block
				}
				Location loc2 = new Location(loc.getWorld(), loc.getX(), loc.getY() - 1, loc.getZ());
				// toRemove ends up holding this player's last matching entry; if none matched, the
				// contains check below skips removal. The entry is removed after the loop because
				// removing inside a for-each would throw ConcurrentModificationException.
				String toRemove = "null";
				for(String s : VAR.previousIDs){
					String playerName = s.split(":")[0];
					int id = Integer.valueOf(s.split(":")[1]);
					if(player.getName().equals(playerName)){
						if(id == link.getCamera().getBlockUnderCamID()){
							loc2.getBlock().setTypeId(link.getCamera().getBlockUnderCamID());
						}else{
							loc2.getBlock().setTypeId(id);
						}
						toRemove = s;
					}
				}
				if(VAR.previousIDs.contains(toRemove)){
					VAR.previousIDs.remove(toRemove);
				}
			}
		}
	}

	public static Link getLinkFromFormattedString(String string){
		String[] parts = string.split("/"); // Parts: camera info, screen info,
		// link settings (public flag and creator),
		// id of the block under the camera
		String[] cameraInfo = parts[0].split(",");
		// Expected line format:
		// x=y=z=world,cameraName,MATERIAL,FACE/x=y=z=world,screenName,MATERIAL/public,creator/blockUnderCamId,
		// for example
		// 10.0=64.0=20.0=world,gate,STONE,NORTH/12.0=64.0=20.0=world,tv,WOOL/true,creator/1. A
		// missing field throws ArrayIndexOutOfBoundsException.
		String[] cameraLocationInfo = cameraInfo[0].split("=");
		String[] screenInfo = parts[1].split(",");
		String[] screenLocationInfo = screenInfo[0].split("=");
		String[] linkInfo = parts[2].split(",");
		String cameraName = cameraInfo[1];
		String screenName = screenInfo[1];
		String creatorName = linkInfo[1];
		Material cameraMaterial = Material.getMaterial(cameraInfo[2]);
		Material screenMaterial = Material.getMaterial(screenInfo[2]);
		BlockFace cameraBlockFace = BlockFace.valueOf(cameraInfo[3]);
		// Bukkit.getWorld returns null for a world that is not loaded, which leaves the Location
		// without a world.
		int BlockUnderCamId = Integer.parseInt(parts[3]);
		Location screenLocation = new Location(Bukkit.getWorld(screenLocationInfo[3]), Double.parseDouble(screenLocationInfo[0]),
				Double.parseDouble(screenLocationInfo[1]), 
				Double.parseDouble(screenLocationInfo[2]));
		Location cameraLocation = new Location(Bukkit.getWorld(cameraLocationInfo[3]), Double.parseDouble(cameraLocationInfo[0]),
				Double.parseDouble(cameraLocationInfo[1]), 
				Double.parseDouble(cameraLocationInfo[2]));
		// Boolean.valueOf is true only for "true" in any case; any other text gives false.
		boolean isPublic = Boolean.valueOf(linkInfo[0]);
		Camera camera = new Camera(cameraLocation,cameraName,cameraMaterial,cameraBlockFace,BlockUnderCamId);
		Screen screen = new Screen(screenLocation,screenName,screenMaterial);
		return new Link(camera,screen,isPublic,creatorName);
	}

	public static void removeLineFromFile(String file, String lineToRemove) {
		// Copies every line that, once trimmed, does not contain lineToRemove into a temp file in
		// the data folder, then deletes the original and renames the temp file into its place. Any
		// line containing the text is dropped, not only exact matches. The list is cleared first
		// and reloaded at the end even if the copy fails.
		try {
			VAR.Links.clear();
			File inFile = new File(file);
			File tempFile = new File(VAR.dataDir + "temp" + ".tmp");

			BufferedReader br = new BufferedReader(new FileReader(file));
			PrintWriter pw = new PrintWriter(new FileWriter(tempFile));

			String line = null;

			while ((line = br.readLine()) != null) {
				if (!line.trim().contains(lineToRemove)) {
					pw.println(line);
					pw.flush();
				}
			}
			pw.close();
			br.close();
			if (!inFile.delete()) {
				VAR.log.severe("[CCTV] Could not delete links file!");
			}else{
				tempFile.renameTo(inFile);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		getLinks();
	}

	public static void clearVars(){
		// Ends the setup session. It releases the create lock, replaces the pending camera and
		// screen with empty ones whose locations are null, and sets the public flag back to false.
		VAR.playerUsing = "";
		VAR.camera = new Camera(null,null,null,null,0);
		VAR.screen = new Screen(null,null,null);
		VAR.isPublic = false;
	}
}
