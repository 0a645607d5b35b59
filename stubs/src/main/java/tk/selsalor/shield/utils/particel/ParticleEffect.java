// Stand-in for the particle-packet class of 010_shield (see README.md): the real one sends packets
// through server internals the stand-in server does not have. Here each listed player is shown
// the particle at the location, as the host prints it.
package tk.selsalor.shield.utils.particel;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import standin.Out;

public enum ParticleEffect {
    FLAME, REDSTONE, HEART, CLOUD, SPELL_WITCH, VILLAGER_HAPPY;

    public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, List<Player> players) {
        for (Player player : players) {
            Out.effect(player.getName(), "particle " + name(), center);
        }
    }
}
