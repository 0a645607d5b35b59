// Stand-in for the Bukkit API (see README.md): the sound names the shipped configs use.
package org.bukkit;

public enum Sound {
    NOTE_PLING, NOTE_BASS, LEVEL_UP, ORB_PICKUP, CLICK, ENDERDRAGON_WINGS, BAT_TAKEOFF, FIREWORK_LAUNCH, EXPLODE
}
