// Stand-in for the Bukkit API (see README.md): the effect names the shipped configs use.
package org.bukkit;

public enum Effect {
    MOBSPAWNER_FLAMES, ENDER_SIGNAL, SMOKE, FLAME, HEART, CLOUD, HAPPY_VILLAGER, WITCH_MAGIC
}
