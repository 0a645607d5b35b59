/*
 * Launches a player who stands on a three-block stack whose materials come from config.yml, then
 * plays the configured effect and sound. Launched players go into the jumped list, and onFall
 * cancels their next fall damage and removes them when No_Fall_Damage is true. Both handlers read
 * the config on each event.
 */
package fr.pelrarix.jumppad;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;

public class PlayerMove implements Listener {
    public Main plugin;

    public PlayerMove(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Players launched and not yet spared a fall; an entry leaves only when onFall cancels fall
     * damage for that player.
     */
    List < Player > jumped = new ArrayList < Player > ();

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
    	
    	
        // The blocks at the feet, one below and two below must match First, Second and Third in
        // order; Material.valueOf throws if a configured name is not an enum constant.
        Player p = e.getPlayer();
        //First
        if (p.getLocation().getBlock().getType() == Material.valueOf(plugin.getConfig().getString("Structure.First.Material"))) {
            //Second
            if (p.getLocation().subtract(0, 1, 0).getBlock().getType() == Material.valueOf(plugin.getConfig().getString("Structure.Second.Material"))) {
                //Third
                if (p.getLocation().subtract(0, 2, 0).getBlock().getType() == Material.valueOf(plugin.getConfig().getString("Structure.Third.Material"))) {

                    //Doing the final work
                    Vector v = p.getLocation().getDirection().multiply(plugin.getConfig().getDouble("Power.Multiply")).setY(plugin.getConfig().getDouble("Power.LocY"));
                    // The look direction is scaled and then its Y is replaced: looking straight
                    // along X with Multiply 2 and LocY 1 gives (2, 1, 0).
                    p.setVelocity(v);

                    //Effect bliblibli
                    p.playEffect(p.getLocation(), Effect.valueOf(plugin.getConfig().getString("Effect")), 1);

                    //Sound bliblibli
                    p.playSound(p.getLocation(), Sound.valueOf(plugin.getConfig().getString("Sound.Sound")), (float) plugin.getConfig().getDouble("Sound.Volume"), (float) plugin.getConfig().getDouble("Sound.Pitch"));

                    //No fall damage
                    if (!jumped.contains(p)) {
                        // The move event keeps firing while the player stands on the pad, so the
                        // check keeps a single entry per player.
                        jumped.add(p);
                    }

                }
            }
        }
    }

    @EventHandler
    public void onFall(EntityDamageEvent e) {
    	
    	Boolean fall_damage = plugin.getConfig().getBoolean("No_Fall_Damage");
    	Entity entity = e.getEntity();
    	
        // Only fall damage to a listed player is cancelled, and only while No_Fall_Damage is true;
        // with the option off, entries stay in the list.
        if ((fall_damage) && ((e.getCause() == EntityDamageEvent.DamageCause.FALL)) && (entity instanceof Player)) {
    	           
                   Player p = (Player) e.getEntity();
                   if (jumped.contains(p)) {
                       jumped.remove(p);
                       e.setCancelled(true);
                   }
        }


    }
    

}
