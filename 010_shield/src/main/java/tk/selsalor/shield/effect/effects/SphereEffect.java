/*
 * Draws a sphere of particles around the player's eye location using the base radius. GeoUtils
 * builds either a shell or a solid ball, depending on the hollow setting, with points spaced by
 * the configured circle distance. display delegates to calc.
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
 * Sphere effect
 */
public class SphereEffect extends Effect {

    public SphereEffect() {
        super(DataReader.EffectType.SPHERE);
    }

    @Override
    public void calc(Player player) {
        List<Location> locations = GeoUtils.getSphereArround(getBaseEyeLocation(player),
                getBaseRadius(), Main.getInstance().getDataReader().isHollow(), Main.getInstance().getDataReader().getCircleDistance());
        displayParticles(locations);
    }

    @Override
    public void display(Player player) {
        calc(player);
    }

}
