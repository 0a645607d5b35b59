/*
 * Draws a single helix of particles winding up from the player's feet. display delegates to calc.
 */
package tk.selsalor.shield.effect.effects;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import tk.selsalor.shield.DataReader;
import tk.selsalor.shield.Main;
import tk.selsalor.shield.effect.Effect;

/**
 * Helix effect implementation
 *
 */
public class HelixEffect extends Effect {

    public HelixEffect() {
        super(DataReader.EffectType.HELIX);
    }

    @Override
    public void calc(Player player) {
        Location location = getBaseFootLocation(player);
        final double radius = getBaseRadius();
        // The loop variable is both the height and the angle, so one full turn climbs 2π blocks.
        // The top is radius²/2; for example, radius 4 stops at 8. The step is the configured
        // circle distance, which must be positive for the loop to end.
        for(double y = 0.0f; y <= (radius) * (radius) / (2); y += Main.getInstance().getDataReader().getCircleDistance()) {
            final double x = radius * Math.cos(y);
            final double z = radius * Math.sin(y);
            location.add(x, y, z);
            displayParticles(Arrays.asList(location));
            location.subtract(x, y, z);
        }
    }

    @Override
    public void display(Player player) {
       calc(player);
    }

}
