/*
 * Draws a flat circle of particles at the player's feet. display just delegates to calc, so every
 * display recomputes the points.
 */
package tk.selsalor.shield.effect.effects;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import tk.selsalor.shield.DataReader;
import tk.selsalor.shield.Main;
import tk.selsalor.shield.effect.Effect;
import tk.selsalor.shield.utils.GeoUtils;

/**
 * Circle Effect implementation
 *
 */
public class CircleEffect extends Effect {

    public CircleEffect() {
        super(DataReader.EffectType.CIRCLE);
    }

    @Override
    public void calc(Player player) {
        List<Location> locations = null;
        // The hollow setting picks the shape. True yields only the ring of points on the
        // circumference, and false fills the whole disc. Both use the configured circle distance
        // as the spacing between points.
        if (Main.getInstance().getDataReader().isHollow()) {
            locations = GeoUtils.getCircleRissArround(getBaseFootLocation(player), getBaseRadius(),
                    Main.getInstance().getDataReader().getCircleDistance());
        }
        else {
            locations = GeoUtils.getFilledCircle(getBaseFootLocation(player), getBaseRadius(),
                    Main.getInstance().getDataReader().getCircleDistance());
        }
        displayParticles(locations);
    }

    @Override
    public void display(Player player) {
        calc(player);
    }

}
