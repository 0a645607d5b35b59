// Stand-in for the WorldGuard plug-in (see README.md), loaded by the host as the plug-in named
// WorldGuard from stubs/target/server-worldguard.jar. Its regions come from its own config.yml:
// regions.<id>.world, .min and .max (two corners, x y z) and an optional .parent.
package com.sk89q.worldguard.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class WorldGuardPlugin extends JavaPlugin {
    private final Map<String, List<ProtectedRegion>> regions = new HashMap<>();

    @Override
    public void onEnable() {
        saveDefaultConfig();
        Map<String, ProtectedRegion> byId = new HashMap<>();
        ConfigurationSection section = getConfig().getConfigurationSection("regions");
        for (String id : section.getKeys(false)) {
            ConfigurationSection r = section.getConfigurationSection(id);
            ProtectedRegion region = new ProtectedRegion(id, r.getString("world"), corner(r, "min"), corner(r, "max"));
            byId.put(id, region);
            regions.computeIfAbsent(r.getString("world"), w -> new ArrayList<>()).add(region);
        }
        for (String id : section.getKeys(false)) {
            byId.get(id).setParent(byId.get(section.getString(id + ".parent")));
        }
        getLogger().info(byId.size() + " regions loaded");
    }

    private static double[] corner(ConfigurationSection r, String key) {
        List<String> c = r.getStringList(key);
        return new double[] {Double.parseDouble(c.get(0)), Double.parseDouble(c.get(1)), Double.parseDouble(c.get(2))};
    }

    public RegionManager getRegionManager(World world) {
        return new RegionManager(regions.getOrDefault(world.getName(), new ArrayList<>()));
    }
}
