/*
 * Draws a spiral cone of particles rising from the player's feet. display delegates to calc, which
 * emits one particle per computed point.
 */
package tk.selsalor.shield.effect.effects;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import tk.selsalor.shield.DataReader;
import tk.selsalor.shield.effect.Effect;

/**
 * Cone effect implementation
 *
 */
public class ConeEffect extends Effect {

    public ConeEffect() {
        super(DataReader.EffectType.CONE);
    }

    @Override
    public void calc(Player player) {
        double phi = 0.0;
        // phi is raised by π/8 before it is used, so the angles run from π/8 up to 3π. That gives
        // about 24 copies of the spiral, each turned a further π/8.
        while (phi < 3*Math.PI) {
            phi += Math.PI/8;
            Location location = getBaseFootLocation(player);
            for(double t = 0.0; t <= 2 * Math.PI; t += Math.PI/16) {
                // i takes only the values 0 and 1, adding π to the angle, so each step draws two
                // arms on opposite sides.
                for(double i = 0.0; i <= 1; i += 1){
                    // The width shrinks as t grows, from radius·π off the axis at t = 0 down to 0
                    // at t = 2π. Meanwhile y climbs to radius·π, so the arms close to a point at
                    // the top.
                    double x = getBaseRadius() * (2*Math.PI -t) * 0.5 * Math.cos(t + phi + i * Math.PI);
                    double y = getBaseRadius() / 2.0 * t;
                    double z = getBaseRadius() * (2*Math.PI - t) * 0.5 * Math.sin(t + phi + i * Math.PI);
                    location.add(x, y, z);
                    displayParticles(Arrays.asList(location));
                    location.subtract(x, y , z);
                }
            }
        }
    }

    @Override
    public void display(Player player) {
       calc(player);
    }

}
