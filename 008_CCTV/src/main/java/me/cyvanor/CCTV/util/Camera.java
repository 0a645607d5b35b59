package me.cyvanor.CCTV.util;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;

/**
 * A camera block: where it is, its name, its material, the way it faces and the type id of the
 * block under it when the link was made.
 *
 */
public class Camera {

	private Location location;
	private String name;
	private Material material;
	private BlockFace blockFace;
	/**
	 * Has no setter, so it keeps the value given at construction.
	 */
	private int blockUnderCamID;

	public Camera(Location location, String name, Material material, BlockFace blockFace, int blockUnderCamID){
		this.location = location;
		this.name = name;
		this.material = material;
		this.blockFace = blockFace;
		this.blockUnderCamID = blockUnderCamID;
	}

	public Location getLocation(){
		return this.location;
	}

	public void setLocation(Location location){
		this.location = location;
	}

	public String getName(){
		return this.name;
	}

	public void setName(String name){
		this.name = name;
	}

	public Material getMaterial(){
		return this.material;
	}

	public void setMaterial(Material material){
		this.material = material;
	}

	public BlockFace getBlockFace(){
		return this.blockFace;
	}

	public void setBlockFace(BlockFace blockFace){
		this.blockFace = blockFace;
	}

	public int getBlockUnderCamID(){
		return this.blockUnderCamID;
	}

	/**
	 * Links are read afresh from Links.txt, so two cameras of the same link are equal when their
	 * stored name, material, facing and block under the camera are, and they stand in the same
	 * world and block column. Viewing moves the location half a block in x and z and one block
	 * down, which keeps the world and the block x and z.
	 */
	@Override
	public boolean equals(Object o){
		if(!(o instanceof Camera)){
			return false;
		}
		Camera other = (Camera) o;
		return Objects.equals(name, other.name) && material == other.material && blockFace == other.blockFace && blockUnderCamID == other.blockUnderCamID
				&& Objects.equals(column(), other.column());
	}

	@Override
	public int hashCode(){
		// Hashes exactly the fields equals compares, so equal cameras always share a hash.
		return Objects.hash(name, material, blockFace, blockUnderCamID, column());
	}

	/**
	 * A null location gives a null column, so two cameras without a location compare on their
	 * other fields alone.
	 */
	private List<Object> column(){
		// Block coordinates: x 10.5 and x 10.0 both give 10.
		return location == null ? null : Arrays.asList(location.getWorld(), location.getBlockX(), location.getBlockZ());
	}
}
