/*
 * Shows one particle at the player's foot location each time display is called. display delegates
 * to calc.
 */
package tk.selsalor.shield.effect.effects;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import tk.selsalor.shield.DataReader;
import tk.selsalor.shield.effect.Effect;

/**
 * Displays a single particle
 *
 */
public class PointEffect extends Effect {

    public PointEffect() {
        super(DataReader.EffectType.POINT);
    }

    @Override
    public void calc(Player player) {
        Location location = getBaseFootLocation(player);
        displayParticles(Arrays.asList(location));
    }

    @Override
    public void display(Player player) {
       calc(player);
    }

}
