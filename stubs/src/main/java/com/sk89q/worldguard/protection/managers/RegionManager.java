// Stand-in for WorldGuard's region API (see README.md): the regions of one world.
package com.sk89q.worldguard.protection.managers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class RegionManager {
    private final List<ProtectedRegion> regions;

    public RegionManager(List<ProtectedRegion> regions) {
        this.regions = regions;
    }

    public ApplicableRegionSet getApplicableRegions(Location location) {
        List<ProtectedRegion> found = new ArrayList<>();
        for (ProtectedRegion r : regions) {
            if (r.contains(location)) {
                found.add(r);
            }
        }
        return new ApplicableRegionSet(found);
    }
}
