/*
 * Holds a screen block's location, name and material behind getters and setters. Unlike Camera, it
 * keeps Object's equals and hashCode, so two Screen objects with the same values are not equal.
 */
package me.cyvanor.CCTV.util;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * A screen block: where it is, its name and its material.
 *
 */
public class Screen {

	private Location location;
	private String name;
	private Material material;

	public Screen(Location location, String name, Material material){
		this.location = location;
		this.name = name;
		this.material = material;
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
}
