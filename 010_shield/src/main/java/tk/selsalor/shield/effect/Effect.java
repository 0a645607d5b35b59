/*
 * Base for the particle shapes drawn around shielded players: a subclass works out its points in
 * calc and draws them in display. The helpers here read the shared configuration on every call.
 * They give anchor points shifted by the base offset, the radius, and one way to emit particles at
 * many locations in either Bukkit or custom particle mode.
 */
package tk.selsalor.shield.effect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jdk.nashorn.internal.objects.annotations.Getter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import tk.selsalor.shield.DataReader;
import tk.selsalor.shield.Main;

public abstract class Effect {

    protected DataReader.EffectType effectType;

    public Effect(DataReader.EffectType effectType) {
        this.effectType = effectType;
    }

    public abstract void calc(Player player);

    public abstract void display(Player player);

    protected Location getBaseFootLocation(Player player) {
        Location loc;
        // A non-negative offset is added and a negative one subtracted as its absolute value, so
        // the point moves by the offset either way: -0.5 lowers it by 0.5.
        if (Main.getInstance().getDataReader().getBaseParticleLocation() >= 0) {
            loc = player.getLocation().add(0.0D, Main.getInstance().getDataReader().getBaseParticleLocation(), 0.0D);
        } else {
            loc = player.getLocation().subtract(0.0D, Math.abs(Main.getInstance().getDataReader().getBaseParticleLocation()), 0.0D);
        }
        return loc;
    }

    /**
     * Same shift as the foot location, applied to the eye position.
     */
    protected Location getBaseEyeLocation(Player player) {
        Location loc_eye;
        if (Main.getInstance().getDataReader().getBaseParticleLocation() >= 0) {
            loc_eye = player.getEyeLocation().add(0.0D, Main.getInstance().getDataReader().getBaseParticleLocation(), 0.0D);
        } else loc_eye = player.getEyeLocation().subtract(0.0D, Math.abs(Main.getInstance().getDataReader().getBaseParticleLocation()), 0.0D);
        return loc_eye;
    }

    protected double getBaseRadius() {
        double radius = 0.0D;
        // The custom radius replaces the standard one only when useCustomRadius is set.
        if (!Main.getInstance().getDataReader().isUseCustomRadius()) {
            radius = Main.getInstance().getDataReader().getRadius();
        } else {
            radius = Main.getInstance().getDataReader().getCustomRadius();
        }
        return radius;
    }

    protected synchronized void displayParticles(Collection<Location> locations) {
        // One snapshot of the online players per call receives every custom-mode particle.
        List<Player> onlinePlayers = new ArrayList<Player>(Bukkit.getOnlinePlayers());
        for (Location loc : locations) {
            // The mode is read per location. BUKKIT plays a world effect; any other mode sends the
            // configured particle with its offsets, speed and amount.
            if (Main.getInstance().getDataReader().getEffectMode().equals(DataReader.EffectMode.BUKKIT)) {
                loc.getWorld().playEffect(loc, Main.getInstance().getDataReader().getEffect(), 2);
            } else {
                Main.getInstance().getDataReader().getParticleEffect().display(Main.getInstance().getDataReader().getParticle_offsetX(), Main.getInstance().getDataReader().getParticle_offsetY(),
                        Main.getInstance().getDataReader().getParticle_offsetZ(), Main.getInstance().getDataReader().getParticle_speed(), Main.getInstance().getDataReader().getParticle_amount(), loc, onlinePlayers);
            }
        }
    }

    @Getter
    public DataReader.EffectType getEffectType() {
        return effectType;
    }
}
