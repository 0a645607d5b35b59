/*
 * Runs the selected shield effect for every shield user on a repeating asynchronous task.
 * startThread rebuilds the effect list, picks the one whose type matches the configured type, and
 * schedules the task. stopThread cancels it, and restartThread does both, so changes to the effect
 * type or speed are picked up.
 */
package tk.selsalor.shield.effect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

import tk.selsalor.shield.Main;
import tk.selsalor.shield.effect.effects.CircleEffect;
import tk.selsalor.shield.effect.effects.ConeEffect;
import tk.selsalor.shield.effect.effects.CubeEffect;
import tk.selsalor.shield.effect.effects.HelixEffect;
import tk.selsalor.shield.effect.effects.NoFlexZoneEffect;
import tk.selsalor.shield.effect.effects.PointEffect;
import tk.selsalor.shield.effect.effects.SphereEffect;

public final class EffectManager {

    private BukkitTask bukkitTask;
    protected Effect current;
    private List<Effect> effects = Collections.synchronizedList(new ArrayList<Effect>());

    public EffectManager() {
        loadDefaults();
    }

    private void loadDefaults() {
        effects.clear();
        effects.add(new PointEffect());
        effects.add(new CircleEffect());
        effects.add(new SphereEffect());
        effects.add(new ConeEffect());
        effects.add(new NoFlexZoneEffect());
        effects.add(new CubeEffect());
        effects.add(new HelixEffect());
    }

    public void startThread() {
        // Fresh instances on each start, so no state from a previous run's effects carries over.
        loadDefaults();
        for (Effect effect : effects) {
            // The first effect with the configured type wins. If none matches, current keeps its
            // previous value.
            if (effect.getEffectType().equals(Main.getInstance().getDataReader().getEffectType())) {
                current = effect;
                break;
            }
        }
        bukkitTask = new BukkitRunnable() {

            @Override
            public void run() {
                for (Player player : Main.getShieldUsers()) {
                    // Permission is rechecked on every run of the task.
                    if (player.hasPermission("shield.use")) {
                        // With disableParticles set, no shape is drawn in a world that is not
                        // permitted; the player stays a shield user.
                        if (!Main.getInstance().getDataReader().isDisable_Particles() || Main.getInstance().isPermittedByMultiWorld(player)) {
                            current.display(player);
                        }
                    }else {
                        // Players who lost shield.use are dropped from the shield users. With
                        // cross-server enabling on, they are also removed from the database, so
                        // other servers see them as off.
                        Main.getShieldUsers().remove(player);
                        if(Main.getInstance().isUseCrossServerEnabling()) {
                            Main.getInstance().getEnabledUsersTable().disable(player.getUniqueId());
                        }
                    }
                }
            }
        }.runTaskTimerAsynchronously(Main.getInstance(), 0L, Main.getInstance().getDataReader().getParticleProcessSpeed());
    }

    public void stopThread() {
        bukkitTask.cancel();
    }

    public void restartThread() {
        stopThread();
        startThread();
    }
}
