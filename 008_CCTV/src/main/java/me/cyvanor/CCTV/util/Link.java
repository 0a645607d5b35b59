/*
 * Pairs a camera with a screen, along with a public flag and the creator's name, and turns that
 * pairing into one delimited text line. ToFormattedString reads each side's location, world, name
 * and material, plus the camera's facing. It then adds the public flag, the name of the player
 * passed in, and the type id of the block one below the camera.
 */
package me.cyvanor.CCTV.util;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Links Camera's to Screens
 *
 */
public class Link {
	
	private Camera camera;
	private Screen screen;
	private boolean isPublic = false;
	private String creatorName;
	
	public Link(Camera camera, Screen screen, boolean isPublic, String creatorName){
		this.camera = camera;
		this.screen = screen;
		this.isPublic = isPublic;
		this.creatorName = creatorName;
	}
	
	public Camera getCamera(){
		return this.camera;
	}
	
	public Screen getScreen(){
		return this.screen;
	}
	
	public String getCreatorsName(){
		return this.creatorName;
	}
	
	public boolean getIsPublic(){
		return this.isPublic;
	}
	/**
	 * 
	 * X=Y=Z=World, cameraName, material_camera, camerafacing / 
	 * X=Y=Z=World, screenName, material_screen / isPublic, playerName /
	 * type id of the block under the camera
	 * @return the serialized link
	 */
	public String ToFormattedString(Player p){
		
		// The cast to int truncates toward zero, so a camera at x = -3.5 is written as -3 rather
		// than the block coordinate -4.
		int cameraX = (int)getCamera().getLocation().getX();
		int cameraY = (int)getCamera().getLocation().getY();
		int cameraZ = (int)getCamera().getLocation().getZ();
		
		int screenX = (int)getScreen().getLocation().getX();
		int screenY = (int)getScreen().getLocation().getY();
		int screenZ = (int)getScreen().getLocation().getZ();
		
		String cameraWorldName = getCamera().getLocation().getWorld().getName();
		String cameraName = this.camera.getName();

		String screenWorldName = getScreen().getLocation().getWorld().getName();
		String screenName = this.getScreen().getName();
		
		String cameraMaterial = getCamera().getMaterial().toString();
		String screenMaterial = getScreen().getMaterial().toString();
			
		String cameraBlockFace = getCamera().getBlockFace().toString();
		
		StringBuilder strB = new StringBuilder();
		
		// The location is rebuilt from the truncated coordinates, and the world is looked up again
		// by name, so the block read is at y - 1 beneath the written position.
		Location blockUnderCam = new Location(Bukkit.getWorld(cameraWorldName), cameraX,cameraY-1, cameraZ);
		// getTypeId gives the block's numeric id, which becomes the last field.
		int matUnderCam = blockUnderCam.getBlock().getTypeId();
		
		strB.append(cameraX);
		strB.append("=");
		strB.append(cameraY);
		strB.append("=");
		strB.append(cameraZ);
		strB.append("=");
		strB.append(cameraWorldName);
		strB.append(",");
		strB.append(cameraName);
		strB.append(",");
		strB.append(cameraMaterial);
		strB.append(",");
		strB.append(cameraBlockFace);
		
		// "/" splits the four groups (camera, screen, access, block-below id). Inside a group, ","
		// splits fields and "=" splits coordinates from the world name.
		strB.append("/");
		
		strB.append(screenX);
		strB.append("=");
		strB.append(screenY);
		strB.append("=");
		strB.append(screenZ);
		strB.append("=");
		strB.append(screenWorldName);
		strB.append(",");
		strB.append(screenName);
		strB.append(",");
		strB.append(screenMaterial);
		
		strB.append("/");
		strB.append(isPublic);
		strB.append(",");
		strB.append(p.getName());
		
		strB.append("/");
		strB.append(matUnderCam);
		
		
		return strB.toString();
	}
		
}
