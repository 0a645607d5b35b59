// Stand-in for the Bukkit API (see README.md).
package org.bukkit.potion;

public class PotionEffect {
    private final PotionEffectType type;
    private final int duration, amplifier;

    /**
     * Only type, duration and amplifier are kept; Bukkit's effect also holds ambient and particle
     * flags.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    @Override
    public String toString() {
        return type + " " + duration + " " + amplifier;
    }
}
