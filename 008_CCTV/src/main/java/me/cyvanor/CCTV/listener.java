package me.cyvanor.CCTV;

import java.util.ArrayList;

import me.cyvanor.CCTV.misc.API;
import me.cyvanor.CCTV.misc.VAR;
import me.cyvanor.CCTV.util.Link;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Dispenser;
import org.bukkit.material.MaterialData;

/**
 * Bukkit listener that keeps players viewing a camera frozen and shielded, and drives the
 * click-based create, link-use and delete flows. All state lives in the shared VAR lists, keyed by
 * player name.
 */
public class listener implements Listener {
	
	@EventHandler
	public void onBlockBreak(final BlockBreakEvent e){
		// Cancelling here does not end the method; the screen check below still runs for camera
		// viewers.
		if(VAR.cameraUsers.contains(e.getPlayer().getName())){
			//They are viewing the camera and u can't break blocks when u r viewing the camera!
			e.setCancelled(true);
		}
		Player p = e.getPlayer();
		Link link;
		for(int i = 0; i<VAR.Links.size(); i++){
			link = VAR.Links.get(i);
			String linkOwner = link.getCreatorsName();
			String playerName = p.getName();
			// Only a block at a link's screen location is guarded; breaking a camera block is not
			// checked here.
			if(e.getBlock().getLocation().equals(link.getScreen().getLocation())){
				// The owner's break is allowed to proceed, so the screen block drops normally and
				// the paired camera block is broken too.
				if(linkOwner.equals(playerName)){
					//they own this camera.
					link.getCamera().getLocation().getBlock().breakNaturally();
					// The stored line is rebuilt from the link, so it must match the format used
					// when the link was saved or nothing is removed.
					API.removeLineFromFile(VAR.dataDir + "Links.txt", link.ToFormattedString(p)); //Remove the link from the file
					p.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.GREEN + "Screen Destroyed; Link Unregistered.");
				}else{
					e.setCancelled(true);
					p.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.RED + "You can't destroy a screen!");
				}
				
			}
		}
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e){
		// Link data is reloaded on every interaction so that the lists below reflect the stored
		// links.
		API.getLinks();
		final Player p = e.getPlayer();
		Block clickedBlock = e.getClickedBlock();
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK){
			if(VAR.screenCreateMode.contains(p.getName())){
				final String blockIdArray = VAR.config.getString("Screen.Screen Block IDS");
				ItemStack clickedMaterial;
				// A zero data value builds the stack without a damage value, so it compares equal
				// to config entries written as a bare ID.
				if(clickedBlock.getData() != 0){
					clickedMaterial = new ItemStack(clickedBlock.getTypeId(), 1, clickedBlock.getData());
				}else{
					clickedMaterial = new ItemStack(clickedBlock.getTypeId(), 1);
				}
				// With no configured screen IDs the click falls through and creation mode stays
				// active.
				if(blockIdArray != null){ // if something is there for it in the config file.
					boolean linkmadealready = false;
					// Screen locations must be unique; a duplicate clears all pending creation
					// state and cancels the click.
					for(Link link:VAR.Links){
						if(link.getScreen().getLocation().equals(clickedBlock.getLocation())){
							linkmadealready = true;
							p.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.RED + "There is already a screen here! Please restart the process.");
							API.clearVars(); //That location was a screen that was already made.
							e.setCancelled(true);
							return; //so it doesn't continue to the rest of the code to be executed.
							
						}
					}
					if(linkmadealready == false){
						// The shared allowed-block list is rebuilt from config on each attempt, so
						// config edits take effect without a reload.
						VAR.blockDamageArray.clear();
						final String[] splitIdArray = blockIdArray.split(","); //Split the string 
						ArrayList<String> blockIdList = new ArrayList<String>(); //These are like the Allowed IDS for use of block types as Screens.
						for(int i = 0; i<splitIdArray.length;i++){
							// Each entry is "id" or "id:data", for example "35:14" gives type 35
							// with data 14. A non-numeric entry throws here.
							final String[] splitid_Data = splitIdArray[i].split(":"); //Piece of code, splits by the ":", that is in the data value.
							blockIdList.add(splitid_Data[0]); //This is the ID (assuming that it is the first in the list ie. 0 Not 1 witch is probably Data Value
							if(splitid_Data.length > 1){
								ItemStack toBeIDValue = new ItemStack(Integer.parseInt(splitid_Data[0]), 1, Byte.valueOf(splitid_Data[1])); //This is the ID with data value.
								VAR.blockDamageArray.add(toBeIDValue);
							}else{
								ItemStack toBeIDValue = new ItemStack(Integer.parseInt(splitid_Data[0]), 1);
								VAR.blockDamageArray.add(toBeIDValue);
							}
						}
						//Finished Checking if the Link has already been made at that location, NOW:Do something
						if(VAR.blockDamageArray.contains(clickedMaterial)){
							// If this is an accepted material as a screen
							VAR.screen.setLocation(clickedBlock.getLocation());
							VAR.screen.setMaterial(clickedBlock.getType());
							p.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.GREEN + "Screen Created!");
							p.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.GREEN + "Link your screen with /cctv link");
							e.setCancelled(true);
							VAR.screenCreateMode.remove(p.getName());
							return;
						}else{
							p.sendMessage(ChatColor.RED + "[CCTV Camera] Block clicked is not of the specified block type! Please restart the process!");
							p.sendMessage(ChatColor.RED + "[CCTV Camera] Block ID clicked - " + clickedBlock.getTypeId() + ". Accepted Block IDS - " + VAR.config.getString("Screen.Screen Block IDS"));
							VAR.screenCreateMode.remove(p.getName());
							API.clearVars();
							return; //breaks out so it doesn't save the wrong block material
						}
					}
				}
			}
			//outside of the if statement so that when a screen is created the player can still use his camera.
			if(p.hasPermission("cctv.use")){
				Link link;
				for(int i = 0; i < VAR.Links.size(); i++){
					link = VAR.Links.get(i);
					Location cameraLocation = link.getCamera().getLocation();
					Location screenLocation = link.getScreen().getLocation();
					// The camera is used only while its block still has the material that was
					// recorded for it.
					if(screenLocation.equals(clickedBlock.getLocation()) && cameraLocation.getBlock().getTypeId() == link.getCamera().getMaterial().getId()){
						// Only one viewer per camera at a time.
						if(VAR.CamerasInUse.contains(link.getCamera())){
							p.sendMessage(ChatColor.RED + "[CCTV Camera] Camera is currently in use.");
							return;
						}
						
						if(link.getIsPublic() == true){
							System.out.println("Camera is public.");
							e.setCancelled(true);
							
							//so the next few lines of code are made for dispensors because if they are rotateable it looks weird.
							Location previousLoc = null;
							// The position before viewing is kept so the player can be returned
							// when leaving the camera.
							previousLoc = p.getLocation();
							VAR.backlocation.put(p, previousLoc);
							if(!link.getCamera().getMaterial().equals(Material.DISPENSER)){
								VAR.CamerasInUse.add(link.getCamera());
								API.goToCamera(p, cameraLocation, link.getCamera().getMaterial());
								return;
							}else{
								// This is the same object as cameraLocation, so setting the yaw
								// changes the link's stored camera location.
								Location dLoc = cameraLocation;
								// The yaw turns the view to match the dispenser's facing: north
								// 180, south 0, east 270, west 90. Other facings such as up or
								// down fall through without teleporting, but the back location is
								// already recorded.
								if(link.getCamera().getBlockFace().equals(BlockFace.NORTH)){
									VAR.dispensorCameraUsers.add(p.getName());
									dLoc.setYaw(180.0F);
									VAR.CamerasInUse.add(link.getCamera());
									API.goToCamera(p, dLoc, link.getCamera().getMaterial());
									return;
								}else if(link.getCamera().getBlockFace().equals(BlockFace.SOUTH)){
									VAR.dispensorCameraUsers.add(p.getName());
									dLoc.setYaw(0.0F);
									VAR.CamerasInUse.add(link.getCamera());
									API.goToCamera(p, dLoc, link.getCamera().getMaterial());
									return;
								}else if(link.getCamera().getBlockFace().equals(BlockFace.EAST)){
									VAR.dispensorCameraUsers.add(p.getName());
									dLoc.setYaw(270.0F);
									VAR.CamerasInUse.add(link.getCamera());
									API.goToCamera(p, dLoc, link.getCamera().getMaterial());
									return;
								}else if(link.getCamera().getBlockFace().equals(BlockFace.WEST)){
									VAR.dispensorCameraUsers.add(p.getName());
									dLoc.setYaw(90.0F);
									VAR.CamerasInUse.add(link.getCamera());
									API.goToCamera(p, dLoc, link.getCamera().getMaterial());
									return;
								}
							}
							
						}else if(p.getName().equals(link.getCreatorsName()) || p.hasPermission("cctv.admin.spy")){
							e.setCancelled(true);
							//so the next few lines of code are made for dispensors because if they are rotateable it looks weird.
							Location previousLoc = null;
							previousLoc = p.getLocation();
							VAR.backlocation.put(p, previousLoc);
							if(!link.getCamera().getMaterial().equals(Material.DISPENSER)){
								VAR.CamerasInUse.add(link.getCamera());
								API.goToCamera(p, cameraLocation, link.getCamera().getMaterial());
								return;
							}else{
								Location dLoc = cameraLocation;
								if(link.getCamera().getBlockFace().equals(BlockFace.NORTH)){
									VAR.dispensorCameraUsers.add(p.getName());
									dLoc.setYaw(180.0F);
									VAR.CamerasInUse.add(link.getCamera());
									API.goToCamera(p, dLoc, link.getCamera().getMaterial());
									return;
								}else if(link.getCamera().getBlockFace().equals(BlockFace.SOUTH)){
									VAR.dispensorCameraUsers.add(p.getName());
									dLoc.setYaw(0.0F);
									VAR.CamerasInUse.add(link.getCamera());
									API.goToCamera(p, dLoc, link.getCamera().getMaterial());
									return;
								}else if(link.getCamera().getBlockFace().equals(BlockFace.EAST)){
									VAR.dispensorCameraUsers.add(p.getName());
									dLoc.setYaw(270.0F);
									VAR.CamerasInUse.add(link.getCamera());
									API.goToCamera(p, dLoc, link.getCamera().getMaterial());
									return;
								}else if(link.getCamera().getBlockFace().equals(BlockFace.WEST)){
									VAR.dispensorCameraUsers.add(p.getName());
									dLoc.setYaw(90.0F);
									VAR.CamerasInUse.add(link.getCamera());
									API.goToCamera(p, dLoc, link.getCamera().getMaterial());
									return;
								}
							}
						}else{
							p.sendMessage(ChatColor.RED + "You did not create this camera and therefore connot use it.");
						}
					}else if(cameraLocation.getBlock().getTypeId() == 0 && screenLocation.equals(clickedBlock.getLocation())){
						//they broke their camera.
						p.sendMessage(ChatColor.RED + "[CCTV Camera] Someone broke your camera!");
					}
					
				}
			}
			
		}
		if(e.getAction() == Action.LEFT_CLICK_BLOCK){
			if(VAR.linkDeleteMode.contains(p.getName())){
				//to unregister a link with just 1 click
				Link link;
				for(int i = 0; i < VAR.Links.size(); i++){
					link = VAR.Links.get(i);
					Location cameraLocation = link.getCamera().getLocation();
					Location screenLocation = link.getScreen().getLocation();
					// Either end of a link can be clicked to delete it. Delete mode stays on when
					// no link is hit.
					if(cameraLocation.equals(clickedBlock.getLocation()) || screenLocation.equals(clickedBlock.getLocation())){
						if(link.getCreatorsName().equals(p.getName())){
							//they are allowed to delete their own links meaning they own the camera
							link.getCamera().getLocation().getBlock().breakNaturally();//break the camera block
							link.getScreen().getLocation().getBlock().breakNaturally(); //break the screen block
							API.removeLineFromFile(VAR.dataDir + "Links.txt", link.ToFormattedString(p));
							p.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.GREEN + "Link Unregistered.");
							VAR.linkDeleteMode.remove(p.getName());
							return;
						}else{
							p.sendMessage(ChatColor.DARK_RED + "That's not your Link!");
							VAR.linkDeleteMode.remove(p.getName());
							return;
						}
						
					}
				}
			}
			// A left-click that matched no link in delete mode also reaches camera creation.
			if(VAR.cameraCreateMode.contains(p.getName())){
				final String blockIdArray = VAR.config.getString("Camera.Camera Block IDS");
				ItemStack clickedMaterial;
				if(clickedBlock.getData() != 0){
					clickedMaterial = new ItemStack(clickedBlock.getTypeId(), 1, clickedBlock.getData());
				}else{
					clickedMaterial = new ItemStack(clickedBlock.getTypeId(), 1);
				}
				if(blockIdArray != null){ //as long as something is in the camera material IDS section
					boolean linkmadealready = false;
					for(int i = 0; i < VAR.Links.size(); i++){
						Link link = VAR.Links.get(i);
						final Location cameraLocation = link.getCamera().getLocation();
						if(cameraLocation.equals(clickedBlock.getLocation())){
							linkmadealready = true;
							p.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.RED + "There is already a camera here! Please restart the process.");
							e.setCancelled(true);
							API.clearVars(); //That location was a camera that was already made.
							return; //so it doesn't continue to the rest of the code to be executed.
							
						}
					}
					if(linkmadealready == false){
						//Finished Checking if the Link has already been made at that location, NOW:Do something
						VAR.blockDamageArray.clear();
						String[] splitIdArray2 = blockIdArray.split(","); //Split the string 
						ArrayList<String> blockIdList2 = new ArrayList<String>(); //These are like the Allowed IDS for use of block types as Cameras.
						blockIdList2.clear();
						for(int i = 0; i < splitIdArray2.length; i++){
							final String[] splitid_Datas = splitIdArray2[i].split(":"); //Piece of code, splits by the ":", that is in the data value.
							blockIdList2.add(splitid_Datas[0]); //This is the ID (assuming that it is the first in the list ie. 0 Not 1 witch is probably Data Value
							if(splitid_Datas.length == 2){
								ItemStack toBeIDValue = new ItemStack(Integer.parseInt(splitid_Datas[0]), 1, Byte.valueOf(splitid_Datas[1])); //This is the ID with data value.
								VAR.blockDamageArray.add(toBeIDValue);
							}else{
								ItemStack toBeIDValue = new ItemStack(Integer.parseInt(splitid_Datas[0]), 1);
								VAR.blockDamageArray.add(toBeIDValue);
							}

						}
						
						// Dispensers are always accepted as cameras, whether or not they are in
						// the config list.
						if(VAR.blockDamageArray.contains(clickedMaterial) || clickedBlock.getType().equals(Material.DISPENSER)){
							//This gets called when you choose a good block to be a camera.
							VAR.camera.setLocation(clickedBlock.getLocation());
							VAR.camera.setMaterial(clickedBlock.getType());
							// Only one player's pending camera is tracked at a time; another
							// player starting creation overwrites it.
							VAR.playerUsing = p.getName();
							//below will work for a dispensor.
							if(clickedBlock.getType().equals(Material.DISPENSER)){
								final BlockState state = clickedBlock.getState();
								MaterialData matData = state.getData();
								Dispenser dis = (Dispenser) matData;
								VAR.camera.setBlockFace(dis.getFacing());
							}else{
								VAR.camera.setBlockFace(BlockFace.NORTH);
							}
							p.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.GREEN + "Camera Created!");
							p.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.GREEN + "Create your screen with /cctv create screen");
							p.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.GRAY + "To set the camera to public, type /cctv modify public true");
							e.setCancelled(true);
							VAR.cameraCreateMode.remove(p.getName());
							// ID 23 is the dispenser, so this repeats the facing capture done
							// above.
							if(clickedBlock.getTypeId() == 23){
								//saves dispensor direction.
								final BlockState state = clickedBlock.getState();
								MaterialData matData = state.getData();
								Dispenser dis = (Dispenser) matData;
								BlockFace f = dis.getFacing();
								VAR.camera.setBlockFace(f);
							}
						}else{
							p.sendMessage(ChatColor.RED + "[CCTV Camera] Block clicked is not of the specified block type! Restart the process");
							VAR.cameraCreateMode.remove(p.getName());
							API.clearVars();
							return;
						}
					}
				}
			}
		}
		// Any right-click while viewing leaves the camera. A right-click in air has no clicked
		// block and leaves from the block above the player, as /cctv exit does.
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR){
			if(VAR.cameraUsers.contains(p.getName())){
				// The exit position is the clicked block's location.
				API.exitCamera(p, e.getClickedBlock() != null ? e.getClickedBlock().getLocation() : p.getLocation().add(0, 1, 0).getBlock().getLocation());
				e.setCancelled(true);
			}
			
		}
		
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e){
		//Event used to examine player movement if they are viewing a camera. No movement allowed.
		if(VAR.cameraUsers.contains(e.getPlayer().getName())){
			// Dispenser viewers are snapped back fully, which also locks the view direction.
			if(VAR.dispensorCameraUsers.contains(e.getPlayer().getName())){
				Location from = e.getFrom();
				e.getPlayer().teleport(from);
			}else{
				Location from = e.getFrom();
				Location to = e.getTo();

				// Other viewers may turn their head, but any change of position is undone while
				// yaw and pitch are kept.
				if((to.getY() != from.getY() || to.getZ() != from.getZ() || to.getX() != from.getX())){
					e.getPlayer().teleport(new Location (from.getWorld(), from.getX(), from.getY(), from.getZ(), e.getPlayer().getLocation().getYaw() , e.getPlayer().getLocation().getPitch())); 
				}
			}
		}
	}
	
	@EventHandler
	public void onHurt(EntityDamageByEntityEvent e){
		if(e.getEntity() instanceof Player){
			Player player = (Player) e.getEntity();
			//as long as they are in the cameraUser list.
			if(VAR.cameraUsers.contains(player.getName())){
				//If they are in the cameraUser list
				e.setCancelled(true);
			}
		}
	}
	
	/**
	 * HIGHEST runs after other listeners, so this cancel takes effect over lower-priority
	 * handlers.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onCommand(PlayerCommandPreprocessEvent e){
		if(VAR.cameraUsers.contains(e.getPlayer().getName())){
			// Only the plugin's own command passes.
			if(!(e.getMessage() + " ").startsWith("/cctv ")){
				//they are not using a CCTV command while viewing a camera
				e.setCancelled(true);
				e.getPlayer().sendMessage(ChatColor.RED + "You cannot enter non CCTV commands while viewing a camera!");
			}
		}
	}
	
	@EventHandler
	public void onLeave(PlayerQuitEvent e){
		Player player = e.getPlayer();
		if(VAR.cameraUsers.contains(player.getName())){
			// The exit point is one block above the player's block, with that block location's yaw
			// and pitch (zero) rather than the player's.
			Location loc = new Location(player.getLocation().getBlock().getLocation().getWorld(), player.getLocation().getBlock().getLocation().getX(), player.getLocation().getBlock().getLocation().getY() + 1, player.getLocation().getBlock().getLocation().getZ(), player.getLocation().getBlock().getLocation().getYaw(), player.getLocation().getBlock().getLocation().getPitch());
			API.exitCamera(player, loc);
		}
		
	}
	
}
