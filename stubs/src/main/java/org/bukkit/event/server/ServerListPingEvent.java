// Stand-in for the Bukkit API (see README.md).
package org.bukkit.event.server;

import org.bukkit.event.Event;

/**
 * Bukkit's event also lets handlers set the server icon and remove players from the list; neither
 * exists here.
 */
public class ServerListPingEvent extends Event {
    private String motd;
    private final int numPlayers;
    private int maxPlayers;

    public ServerListPingEvent(String motd, int numPlayers, int maxPlayers) {
        this.motd = motd;
        this.numPlayers = numPlayers;
        this.maxPlayers = maxPlayers;
    }

    public String getMotd() {
        return motd;
    }

    public void setMotd(String motd) {
        this.motd = motd;
    }

    public int getNumPlayers() {
        return numPlayers;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public void setMaxPlayers(int max) {
        maxPlayers = max;
    }
}
