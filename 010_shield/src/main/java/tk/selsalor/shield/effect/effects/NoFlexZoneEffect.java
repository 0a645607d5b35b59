/*
 * Draws a sphere of particles sized by the base radius, centered 1.5 blocks above the player's
 * feet. display delegates to calc.
 */
package tk.selsalor.shield.effect.effects;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import tk.selsalor.shield.DataReader;
import tk.selsalor.shield.effect.Effect;

public class NoFlexZoneEffect extends Effect {

    public NoFlexZoneEffect() {
        super(DataReader.EffectType.NOFLEXZONE);
    }

    /* (non-Javadoc)
     * @see tk.selsalor.shield.effect.Effect#calc(org.bukkit.entity.Player)
     */
    @Override
    public void calc(Player player) {
        Location location = getBaseFootLocation(player);
        
        double phi = 0;
        // phi advances by π/10 before it is used, giving about 20 rings. Each ring is sampled
        // every π/40 of theta, roughly 81 points per ring.
        while (phi < 2 * Math.PI) {
            phi += Math.PI/10;
            for(double theta = 0; theta <= 2*Math.PI; theta+=Math.PI/40){
                double r = getBaseRadius();
                double x = r*Math.cos(theta)*Math.sin(phi);
                double y = r*Math.cos(phi)+1.5;
                double z = r*Math.sin(theta)*Math.sin(phi);

                // The offset is added and then subtracted on the same Location object, so it
                // returns to the foot point before the next sample.
                location.add(x, y, z);
                displayParticles(Arrays.asList(location));
                location.subtract(x, y, z);
            } 
        }
    }

    /* (non-Javadoc)
     * @see tk.selsalor.shield.effect.Effect#display(org.bukkit.entity.Player)
     */
    @Override
    public void display(Player player) {
        calc(player);
    }

}
