/*
 * Holds the WorldGuard plugin found by hook() and answers whether a player stands in a region
 * listed as disabled in the configuration. The constructor publishes the instance through a static
 * field. hook() must have returned true before isPlayerInDisabledRegion is called, because that
 * method uses worldGuardPlugin directly.
 */
package tk.selsalor.shield.utils;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.LinkedList;
import java.util.List;

import jdk.nashorn.internal.objects.annotations.Getter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import tk.selsalor.shield.Main;

public class WorldGuardWrapper {

	private static WorldGuardWrapper worldGuardWrapper;

	private WorldGuardPlugin worldGuardPlugin;

	public WorldGuardWrapper() {
		worldGuardWrapper = this;
	}

	@Getter
	public static WorldGuardWrapper getWorldGuardWrapper() {
		return worldGuardWrapper;
	}

	public boolean hook() {
		if (Bukkit.getPluginManager().isPluginEnabled("WorldGuard")) {
			worldGuardPlugin = (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");
			return true;
		}
		return false;
	}

	public boolean isPlayerInDisabledRegion(Player player) {
		RegionManager regionManager = worldGuardPlugin.getRegionManager(player.getWorld());
		ApplicableRegionSet applicableRegionSet = regionManager.getApplicableRegions(player.getLocation());
		// Collects the id of each applicable region and, separately, every ancestor of those
		// regions; the ancestors are then removed so only the most specific regions are checked.
		// Example: a player in "shop" whose parent is "town" is tested only on "shop", even if
		// "town" is disabled.
		LinkedList<String> parent = new LinkedList<String>();
		LinkedList<String> regions = new LinkedList<String>();
		for (ProtectedRegion region : applicableRegionSet) {
			String id = region.getId();
			regions.add(id);
			ProtectedRegion parentRegion = region.getParent();
			while (parentRegion != null) {
				parent.add(parentRegion.getId());
				parentRegion = parentRegion.getParent();
			}
		}
		for (String s : parent) {
			regions.remove(s);
		}
		List<String> disabledRegions = Main.getInstance().getDataReader().getDisabledRegions();
		for (String region : regions) {
			if (disabledRegions.contains(region)) {
				return true;
			}
		}
		return false;
	}

	@Getter
	public WorldGuardPlugin getWorldGuardPlugin() {
		return worldGuardPlugin;
	}
}
