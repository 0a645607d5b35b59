/*
 * Drops a quitting player from the shared shield-user list so MoveFactory stops considering them.
 */
package tk.selsalor.shield.listener;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

import tk.selsalor.shield.Main;

public class QuitFactory implements Listener {

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if (Main.getShieldUsers().contains(p)) {
			Main.getShieldUsers().remove(p);
		}
	}
}
