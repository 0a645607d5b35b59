// Stand-in for the Bukkit API (see README.md).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerToggleFlightEvent extends PlayerEvent {
    public PlayerToggleFlightEvent(Player player) {
        super(player);
    }
}
