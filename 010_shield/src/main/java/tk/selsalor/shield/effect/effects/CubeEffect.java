/*
 * Draws a cube of particles centered on the player's eye location. In hollow mode, calcStrips
 * traces the twelve edges and then calcWalls fills the six faces. Otherwise GeoUtils supplies a
 * solid cube. Both hollow passes shift one Location by an offset, emit a particle and shift it
 * back.
 */
package tk.selsalor.shield.effect.effects;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

import tk.selsalor.shield.DataReader;
import tk.selsalor.shield.Main;
import tk.selsalor.shield.effect.Effect;
import tk.selsalor.shield.utils.GeoUtils;
import tk.selsalor.shield.utils.math.VectorUtils;

/**
 * Cube effect implementation
 */
public class CubeEffect extends Effect {

    public CubeEffect() {
        super(DataReader.EffectType.CUBE);
    }

    @Override
    public void calc(Player player) {
        List<Location> locations = null;
        if (Main.getInstance().getDataReader().isHollow()) {
            calcStrips(player);
            calcWalls(player);
        }
        else {
            // The solid cube is sized by the configured radius read from DataReader and spaced by
            // the circle distance.
            locations = GeoUtils.getCubeAround(getBaseEyeLocation(player),
                    Main.getInstance().getDataReader().getRadius(), Main.getInstance().getDataReader().getCircleDistance());
            displayParticles(locations);
        }
    }

    private void calcStrips(Player player) {
        // The cube side equals the base radius, so offsets run from -halfSize to +halfSize. For
        // example, radius 2 spans one block on either side of the eyes.
        final float halfSize = (float) (getBaseRadius()/2);
        final Location location = getBaseEyeLocation(player);
        final Vector v = new Vector();
        for (int i = 0; i < 4; ++i) {
            final double angleY = ((i * Math.PI) / 2);
            // j = 1 rotates (h, h, z) by π around X into (h, -h, -z), which gives an upper and a
            // lower edge. The four 90° Y rotations carry both around the cube, making eight
            // horizontal edges.
            for (int j = 0; j < 2; ++j) {
                final double angleX = j * Math.PI;
                for (int p = 0; p <= Main.getInstance().getDataReader().getParticle_amount(); ++p) {
                    v.setX(halfSize).setY(halfSize);
                    // p running from 0 to particle_amount places particle_amount + 1 evenly spaced
                    // points from -halfSize to +halfSize along the edge.
                    v.setZ(((getBaseRadius() * p) / Main.getInstance().getDataReader().getParticle_amount()) - halfSize);
                    VectorUtils.rotateAroundAxisX(v, angleX);
                    VectorUtils.rotateAroundAxisY(v, angleY);
                    displayParticles(Arrays.asList(location.add(v)));
                    location.subtract(v);
                }
            }
            // The upright edge at corner (h, h) is swept along y and turned by the same Y
            // rotation, giving four vertical edges.
            for (int p = 0; p <= Main.getInstance().getDataReader().getParticle_amount(); ++p) {
                v.setX(halfSize).setZ(halfSize);
                v.setY(((getBaseRadius() * p) / Main.getInstance().getDataReader().getParticle_amount()) - halfSize);
                VectorUtils.rotateAroundAxisY(v, angleY);
                displayParticles(Arrays.asList(location.add(v)));
                location.subtract(v);
            }
        }
    }

    private void calcWalls(Player player) {
        final Location location = getBaseEyeLocation(player);
        final float halfSize = (float) (getBaseRadius()/2);
        // Walks an (n+1)³ grid, where n is particle_amount, and emits only the points with some
        // index at 0 or n, meaning on a face. For n = 4 it visits 125 points, skips the 27 inside
        // and draws 98.
        for (int x = 0; x <= Main.getInstance().getDataReader().getParticle_amount(); ++x) {
            final float posX = (float) ((getBaseRadius() * ((float) x / (float) Main.getInstance().getDataReader().getParticle_amount())) - halfSize);
            for (int y = 0; y <= Main.getInstance().getDataReader().getParticle_amount(); ++y) {
                final float posY = (float) ((getBaseRadius() * ((float) y / (float) Main.getInstance().getDataReader().getParticle_amount())) - halfSize);
                for (int z = 0; z <= Main.getInstance().getDataReader().getParticle_amount(); ++z) {
                    if (x == 0 || x == Main.getInstance().getDataReader().getParticle_amount() || y == 0 || y == Main.getInstance().getDataReader().getParticle_amount() || z == 0 || z == Main.getInstance().getDataReader().getParticle_amount()) {
                        final float posZ = (float) ((getBaseRadius() * ((float) z / (float) Main.getInstance().getDataReader().getParticle_amount())) - halfSize);
                        final Vector v = new Vector(posX, posY, posZ);
                        displayParticles(Arrays.asList(location.add(v)));
                        location.subtract(v);
                    }
                }
            }
        }
    }

    @Override
    public void display(Player player) {
        calc(player);
    }

}
