// Stand-in for the Bukkit API (see README.md).
package org.bukkit.potion;

public enum PotionEffectType {
    /**
     * Only one type exists here; Bukkit has many more.
     */
    NIGHT_VISION
}
