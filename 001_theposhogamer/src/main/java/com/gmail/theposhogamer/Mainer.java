/*
 * Adds a double jump for players in the worlds listed under EnabledInWorlds. Standing on a solid
 * block lets a permitted, non-creative player fly if they are not in cooldown or toggled off.
 * Pressing the flight key then cancels the flight and launches the player instead. The launch puts
 * the player in the cooldown list, and a Countdown thread removes them after the configured delay,
 * so the next landing lets them jump again. The toggled and cooldown lists are shared by the event
 * handlers, the command and the countdown threads. Fall damage can also be cancelled for permitted
 * players, and /dj reloads the config or turns the feature on or off per player.
 */
package com.gmail.theposhogamer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Mainer extends JavaPlugin implements Listener {
	    
    /**
     * Set in onEnable; the static effect and sound helpers read the config through it, so they
     * work only after onEnable has run.
     */
    public static Plugin instance;
    
	@Override
	public void onEnable(){
		//Register Events
		getServer().getPluginManager().registerEvents(this, this);
		// Copying defaults and then saving writes any keys from the bundled config.yml that are
		// missing from the file, so later getString lookups find values.
		getConfig().options().copyDefaults(true);
		saveConfig();
		instance = this;
		}
	
	/**
	 * Players who turned double jump off with /dj toggle; being in this list means the feature is
	 * off, and both movement handlers skip these players.
	 */
	public static ArrayList<Player> toggled = new ArrayList<Player>();
	
	List<String> enabledworlds;
	{
		// Instance initializer: runs while the plugin object is being built, before onEnable; /dj
		// reload reads the list again.
		enabledworlds = getConfig().getStringList("EnabledInWorlds");
	}
	
	@Override
	public void onDisable(){}
	
	public static Plugin getInstance(){
		return instance;
	}
	
	public static Player pla = null;
	/**
	 * Players still waiting out their cooldown. It is synchronized because each Countdown thread
	 * removes its player away from the main server thread while the handlers read the list.
	 */
	public final List<Player> cooldown = Collections.synchronizedList(new ArrayList<Player>());
	
	// Cooldown Thread
	public class Countdown implements Runnable {
		/**
		 * Set before the thread starts; each jump builds a fresh Countdown, so threads never share
		 * this field.
		 */
		public Player pl = null;
		@Override
		public void run(){
			try{
			// Sleeps for Cooldown.timeinsec seconds, then ends the cooldown of its own player. The
			// config value is read when the sleep starts, so a reload takes effect only for the
			// next jump.
			Thread.sleep(getConfig().getInt("Cooldown.timeinsec") * 1000);
			cooldown.remove(pl);
			new Thread(this).stop();
			}catch(Exception e){}			
			}
		}
	
	// Creating a new instance of Countdown
	Countdown countdown = new Countdown();
	
	// Particle's
	public static void playerPlayEffect(Player p){
		// Ten passes over eleven offsets make 110 effect calls per jump. Each offset is measured
		// from the player's feet, for example (0.9, 1.5, 0.0) is 0.9 blocks along x and 1.5 up.
		for (int i = 0; i < 10; i++) {
			// The effect name is looked up by exact enum name; an unknown or missing ParticleName
			// throws, and the exception is logged by the caller's catch, so the jump has
			// already happened but no sound plays.
			p.playEffect(p.getLocation().add(0.9, 1.5, 0.0), Effect.valueOf(instance.getConfig().getString("ParticleName")), 10);
			p.playEffect(p.getLocation().add(0.5, 1.5, 0.0), Effect.valueOf(instance.getConfig().getString("ParticleName")), 10);
			p.playEffect(p.getLocation().add(0.6, 1.5, 0.0), Effect.valueOf(instance.getConfig().getString("ParticleName")), 10);
			p.playEffect(p.getLocation().add(0.3, 1.5, 0.0), Effect.valueOf(instance.getConfig().getString("ParticleName")), 10);
			p.playEffect(p.getLocation().add(0.0, 1.5, 0.0), Effect.valueOf(instance.getConfig().getString("ParticleName")), 10);
			p.playEffect(p.getLocation().add(0.9, 1.1, 0.0), Effect.valueOf(instance.getConfig().getString("ParticleName")), 10);
			p.playEffect(p.getLocation().add(0.9, 0.7, 0.0), Effect.valueOf(instance.getConfig().getString("ParticleName")), 10);
			p.playEffect(p.getLocation().add(0.0, 1.5, 0.3), Effect.valueOf(instance.getConfig().getString("ParticleName")), 10);
			p.playEffect(p.getLocation().add(0.0, 1.0, 0.6), Effect.valueOf(instance.getConfig().getString("ParticleName")), 10);
			p.playEffect(p.getLocation().add(0.0, 1.0, 0.9), Effect.valueOf(instance.getConfig().getString("ParticleName")), 10);
			p.playEffect(p.getLocation().add(0.0, 1.0, 1.3), Effect.valueOf(instance.getConfig().getString("ParticleName")), 10);
		}	
	}
		
	// Sound's
	public static void playerPlaySound(Player p){
		// Volume 1 and pitch 0; an invalid SoundName throws and is logged the same way.
		p.playSound(p.getLocation(), Sound.valueOf(instance.getConfig().getString("SoundName")), 1, 0);
	}
	
    // Main like manager code for plugin.
	@EventHandler
    public void onPlayerToggleFlight(PlayerToggleFlightEvent event) throws InterruptedException{
        try{
            // Only worlds named in the list and players who have not toggled the feature off are
            // handled; everyone else flies as the server otherwise allows.
            if (enabledworlds.contains(event.getPlayer().getWorld().getName()) && !toggled.contains(event.getPlayer())) {
                if (cooldown.contains(event.getPlayer())) {
                    // Each & becomes §, so a configured "&cWait" is sent as "§cWait" with its
                    // colour code.
                    event.getPlayer().sendMessage(this.getConfig().getString("Cooldown.msg").replace("&", "§"));
                    return;
                } else if (!cooldown.contains(event.getPlayer())) {
                    final Player player = event.getPlayer();
                    if (player.hasPermission("doublejump.use")) {
                        // Creative players keep normal flight and are left untouched.
                        if (player.getGameMode() != GameMode.CREATIVE) {
                            //cancel event
                            event.setCancelled(true);
                            // Cancelling the toggle and clearing allowFlight means the player must
                            // touch ground again before onPlayerMove grants another jump.
                            player.setAllowFlight(false);
                            // The launch below keeps the look direction scaled by Velocity but
                            // forces the upward part to 1; looking along +z with Velocity 1.5
                            // gives (0, 1, 1.5).
                            player.setFlying(false);
                            //Config double jump settings
                            player.setVelocity(player.getLocation().getDirection().multiply(this.getConfig().getDouble("Velocity")).setY(1));
                            //config double jump cooldown start thread
                            this.countdown = new Countdown();
                            this.countdown.pl = player;
                            // The countdown starts just before the player joins the cooldown list,
                            // and it ends by taking them off it.
                            new Thread(this.countdown).start();
                            //add player to cooldown
                            cooldown.add(event.getPlayer());
                            if (this.getConfig().getBoolean("EnableParticles")){
                                playerPlayEffect(player);
                            }
                            if (this.getConfig().getBoolean("EnableSounds")){
                                playerPlaySound(player);
                            }
                        }
                    } else if (!player.hasPermission("doublejump.use")) {
                        // Players without the permission get their fall distance cleared instead
                        // of a jump.
                        player.setFallDistance(0);
                    }
                }
            }
        }catch(Exception e){
            // Any failure is logged as a warning with the player's name rather than ending the
            // handler with an exception.
            getLogger().log(Level.WARNING, "Double jump of " + event.getPlayer().getName() + " failed", e);
        }
    }
    
    @EventHandler
	public void onPlayerMove(PlayerMoveEvent event) throws InterruptedException{
		try{
			if (enabledworlds.contains(event.getPlayer().getWorld().getName()) && !toggled.contains(event.getPlayer())) {
				Player player = event.getPlayer();
				if (player.hasPermission("doublejump.use")) {
					if (!cooldown.contains(event.getPlayer())) {
						// Flight is granted only while the block one below the player's location
						// is not air and they are not already flying; this is what lets them jump
						// again after landing.
						if (player.getGameMode() != GameMode.CREATIVE && player.getLocation().subtract(0, 1, 0).getBlock().getType() != Material.AIR && !(player.isFlying())) {
							player.setAllowFlight(true);
						}
					}
				}else if (!player.hasPermission("doublejump.use")) {
					player.setFallDistance(0);
				}
			}
		}catch(Exception e){}
	}

	@EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
            if (getConfig().getBoolean("RemoveFallDamage")) {
                    if (!(event.getEntity() instanceof Player)) {
                            return;
                    }
                    // Only fall damage to permitted players is cancelled; this check ignores the
                    // world list and the toggled list.
                    if ((event.getCause().equals(EntityDamageEvent.DamageCause.FALL)) && (((Player)event.getEntity()).hasPermission("doublejump.use"))){
                        event.setCancelled(true);
                    }
            }
    }
    
	// Commands
    public boolean onCommand(final CommandSender sender, final Command cmd, final String commandLabel, final String[] args) {
		if (!cmd.getName().equalsIgnoreCase("doublejump") && !cmd.getName().equalsIgnoreCase("dj")) {
			// Returning false lets Bukkit show the command's usage, as also happens for unknown
			// subcommands at the end.
			return false;
		}
		if (args.length == 0) {
			sender.sendMessage("§2Double Jump By ExampleAuthor");
			sender.sendMessage("§aType /dj reload to reload config!");
			sender.sendMessage("§aType /dj toggle to toggle doublejump!");
			return true;
		}
		if (args[0].equalsIgnoreCase("reload")) {
			// Reloading before saving keeps hand edits made to the file while the server runs.
			reloadConfig();
			saveConfig();
			// The world list is held in a field, so it must be read again here for a reload to
			// change which worlds are handled.
			enabledworlds = getConfig().getStringList("EnabledInWorlds");
			sender.sendMessage("§aDoubleJump Reloaded");
			return true;
		}
		if (args[0].equalsIgnoreCase("toggle")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage("§cOnly players can toggle double jump!");
                return true;
            }
            final Player player = (Player)sender;
            // Being in toggled means the feature is off, so removing the player turns it back on
            // and sends the toggleon message.
            if (toggled.contains(player)) {
                toggled.remove(player);
                player.sendMessage(this.getConfig().getString("Messages.toggleon").replace("&", "§"));
                
            } else {
                toggled.add(player);
                player.sendMessage(this.getConfig().getString("Messages.toggleoff").replace("&", "§"));
                // Clears any flight already granted, so a player who has just landed cannot jump
                // once more after turning the feature off.
                player.setAllowFlight(false);
            }
            return true;
        }
        return false;
    }
}
