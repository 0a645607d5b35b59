package tk.selsalor.shield.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class GeoUtils {

	/**
	 * @param loca     The Center of the Cube
	 * @param cubeSize Half the edge length of the Cube
	 * @param dist     The Distance of one Point to the next one
	 * @return Returns a List of Locations filling the Cube
	 */
	public static List<Location> getCubeAround(Location loca, double cubeSize, double dist) {
		List<Location> cubeLocs = new ArrayList<>();
		double cubeSizeNeg = 0;
		cubeSizeNeg -= cubeSize;
		// Upper bounds are exclusive. cubeSize 1 and dist 0.5 give -1, -0.5, 0, 0.5 per axis, so
		// 64 points.
		for (double ix = cubeSizeNeg; ix < cubeSize; ix += dist) {
			for (double iy = cubeSizeNeg; iy < cubeSize; iy += dist) {
				for (double iz = cubeSizeNeg; iz < cubeSize; iz += dist) {
					// The int cast truncates toward zero: -2.7 becomes -2, not the floor -3.
					double cubeX = (int) loca.getX();
					cubeX += ix;
					double cubeY = (int) loca.getY();
					cubeY += iy;
					double cubeZ = (int) loca.getZ();
					cubeZ += iz;
					cubeLocs.add(new Location(loca.getWorld(), cubeX, cubeY, cubeZ));
				}
			}
		}
		return cubeLocs;
	}

	/**
	 * @param loc      The Center point of your circle
	 * @param radius   Radius of your Circle
	 * @param distance Distance from one Point to the other Point
	 * @return Returns a List of Locations Argument
	 */
	public static List<Location> getCircleRissArround(Location loc, double radius, double distance) {
		List<Location> circleLocs = new ArrayList<>();
		double i;
		// i is an angle in radians, so distance is an angle step, not a length along the rim.
		for (i = 0; i < 2 * Math.PI; i += distance) {
			Location newLoc = loc.clone();
			newLoc = newLoc.add(radius * Math.cos(i), 0, radius * Math.sin(i));
			circleLocs.add(newLoc);
		}
		return circleLocs;
	}

	/**
	 * @param loc      The center point of your circle
	 * @param radius   Radius of your circle
	 * @param distance Distance from one Point to the other Point
	 * @return Return a List of Locations Argument
	 */
	public static List<Location> getFilledCircle(Location loc, double radius, double distance) {
		List<Location> circleLocs = new ArrayList<Location>();
		double x, z;
		for (x = -radius; x <= radius; x += distance) {
			for (z = -radius; z <= radius; z += distance) {
				// Grid points on the edge are kept. Radius 1 with distance 1 yields 5 points: the
				// centre and four neighbours.
				if (x * x + z * z <= radius * radius) {
					circleLocs.add(new Location(loc.getWorld(), loc.getX() + x, loc.getY(), loc.getZ() + z));
				}
			}
		}
		return circleLocs;
	}


	/**
	 * @param loc    The Start Location
	 * @param radius Radius of your Cylinder
	 * @param height Height of your Cylinder
	 * @return Returns a List of Locations Argument
	 */

	public static List<Location> getFilledCyl(Location loc, int radius, int height) {
		List<Location> circleLocs = new ArrayList<Location>();
		int x, y, z;
		// Works in block coordinates. Layers run from the block Y up to, but not including, block
		// Y + height.
		int fY = loc.getBlockY() + height;
		for (y = loc.getBlockY(); y < fY; y++) {
			for (x = -radius; x <= radius; x++) {
				for (z = -radius; z <= radius; z++) {
					// Radius 2 keeps 13 columns per layer.
					if (x * x + z * z <= radius * radius) {
						circleLocs.add(new Location(loc.getWorld(), loc.getBlockX() + x, y, loc.getBlockZ() + z));
					}
				}
			}
		}
		return circleLocs;
	}


	/**
	 * distanze is the grid step. hollow keeps only points at least radius-1 from the centre,
	 * giving a shell about one unit thick.
	 */
	public static List<Location> getSphereArround(final Location loc, final double radius, final boolean hollow, final double distanze) {
		List<Location> sphereList = new ArrayList<Location>();
		double lX = loc.getX(), lY = loc.getY(), lZ = loc.getZ();
		for (double x = lX - radius; x <= lX + radius; x += distanze) {
			for (double y = lY - radius; y <= lY + radius; y += distanze) {
				for (double z = lZ - radius; z <= lZ + radius; z += distanze) {
					// Squared distance against squared radius avoids a square root. The strict <
					// leaves out points exactly on the surface.
					double distance = ((lX - x) * (lX - x)) + ((lZ - z) * (lZ - z)) + ((lY - y) * (lY - y));
					if (distance < radius * radius && !(hollow && distance < ((radius - 1) * (radius - 1)))) {
						Location newLoc = new Location(loc.getWorld(), x, y, z);
						sphereList.add(newLoc);
					}
				}
			}
		}
		return sphereList;
	}
}
