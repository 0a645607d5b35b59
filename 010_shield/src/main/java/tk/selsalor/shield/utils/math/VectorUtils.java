/*
 * Rotates the given vector in place about the X or Y axis by an angle in radians and returns that
 * same vector.
 */
package tk.selsalor.shield.utils.math;

import org.bukkit.util.Vector;

/**
 * Rotations of a vector in place, by an angle in radians.
 */
public class VectorUtils {

    public static Vector rotateAroundAxisX(Vector v, double angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double y = v.getY() * cos - v.getZ() * sin;
        double z = v.getY() * sin + v.getZ() * cos;
        return v.setY(y).setZ(z);
    }

    public static Vector rotateAroundAxisY(Vector v, double angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double x = v.getX() * cos + v.getZ() * sin;
        // Rotating (1, 0, 0) about Y by π/2 gives x = 0 and z = -1.
        double z = v.getX() * -sin + v.getZ() * cos;
        return v.setX(x).setZ(z);
    }
}
