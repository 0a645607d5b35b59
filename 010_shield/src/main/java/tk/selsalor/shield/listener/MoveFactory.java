/*
 * Pushes players away from shield users whenever someone moves. The mover is first pushed away
 * from each shield user within the configured radius. Then, if the mover is a shield user, each
 * nearby player is pushed away from them. Both paths skip players with shield.bypass, and skip
 * Citizens NPCs when compatibility mode is on. They also share the push vector, title and sound
 * settings read from the data reader.
 */
package tk.selsalor.shield.listener;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;

import tk.selsalor.shield.Main;
import tk.selsalor.shield.compatibility.CompatibilityManager;
import tk.selsalor.shield.compatibility.CompatibilityModule;
import tk.selsalor.shield.compatibility.modules.citizens.CitizensCompatibilityWorker;
import tk.selsalor.shield.utils.TitleUtil;
import tk.selsalor.shield.utils.WorldGuardWrapper;

public class MoveFactory implements Listener {

	/**
	 * Cached result of makeUpdate; when true, citizensModule holds the loaded Citizens module.
	 * onMove reads both on every move, so they change only when makeUpdate runs again.
	 */
	private boolean isCitizensPluggedIn;
	private CompatibilityModule citizensModule;

	public MoveFactory() {
		makeUpdate();
	}

	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		for (Player shieldUser : Main.getShieldUsers()) {
			if (p != shieldUser) {
				if (!p.hasPermission("shield.bypass")) {
					// The worlds are compared before the distance because Location.distance throws
					// across different worlds. The distance here is a true sphere, unlike the box
					// search further down.
					if (p.getWorld().equals(shieldUser.getWorld()) && p.getLocation().distance(shieldUser.getLocation()) <= Main.getInstance().getDataReader().getRadius()) {
						if (shieldUser.hasPermission("shield.use")) {
							// The multi-world and WorldGuard checks apply only when
							// isDisable_pushback is set. A return here ends the whole handler, so
							// for this move the remaining shield users and the second block are
							// skipped.
							if (Main.getInstance().getDataReader().isDisable_pushback()) {
								if (!Main.getInstance().isPermittedByMultiWorld(shieldUser)) {
									return;
								}
								if (Main.getInstance().isWorldGuardHooked() && Main.getInstance().getDataReader().isEnableWorldGuard() && WorldGuardWrapper.getWorldGuardWrapper().isPlayerInDisabledRegion(shieldUser)) {
									return;
								}
							}
							if (Main.getInstance().getDataReader().isEnableCompatibilityMode() && isCitizensPluggedIn) {
								CitizensCompatibilityWorker citizensCompatibilityWorker = (CitizensCompatibilityWorker) citizensModule.getCompatibilityWorker();
								if (citizensCompatibilityWorker.isCitizensNPC(p)) {
									return;
								}
							}
							double Ax = p.getLocation().getX();
							double Ay = p.getLocation().getY();
							double Az = p.getLocation().getZ();
							double Bx = shieldUser.getLocation().getX();
							double By = shieldUser.getLocation().getY();
							double Bz = shieldUser.getLocation().getZ();
							double x = Ax - Bx;
							double y = Ay - By;
							double z = Az - Bz;
							// The direction runs from the shield user to the mover; it is
							// normalized and scaled, then Y is replaced by grow_y. Example: mover
							// at (3,64,4), user at (0,64,0) and multiply 2 give (0.6,0,0.8), then
							// (1.2,0,1.6), with Y set to grow_y.
							Vector v = new Vector(x, y, z).normalize().multiply(Main.getInstance().getDataReader().getMultiply_push()).setY(Main.getInstance().getDataReader().getGrow_y());
							p.setVelocity(v);
							sendTitle(p);
							p.playSound(p.getLocation(), Main.getInstance().getDataReader().getSound(), 2f, Main.getInstance().getDataReader().getPushSoundPitch());
						}
					}
				}
			}
		}
		if (Main.getShieldUsers().contains(p)) {
			if (Main.getInstance().getDataReader().isDisable_pushback()) {
				if (!Main.getInstance().isPermittedByMultiWorld(p)) {
					return;
				}
				if (Main.getInstance().isWorldGuardHooked() && Main.getInstance().getDataReader().isEnableWorldGuard() && WorldGuardWrapper.getWorldGuardWrapper().isPlayerInDisabledRegion(p)) {
					return;
				}
			}
			// getNearbyEntities takes half-sizes, so this searches a cube with side 2*radius,
			// which reaches farther at the corners than the spherical check above.
			for (Entity entity : p.getNearbyEntities(Main.getInstance().getDataReader().getRadius(), Main.getInstance().getDataReader().getRadius(), Main.getInstance().getDataReader().getRadius())) {
				if (entity instanceof Player) {
					Player target = (Player) entity;
					if (p != target) {
						if (!target.hasPermission("shield.bypass")) {
							if (p.hasPermission("shield.use")) {
								if (Main.getInstance().getDataReader().isEnableCompatibilityMode() && isCitizensPluggedIn) {
									CitizensCompatibilityWorker citizensCompatibilityWorker = (CitizensCompatibilityWorker) citizensModule.getCompatibilityWorker();
									if (citizensCompatibilityWorker.isCitizensNPC(target)) {
										continue;
									}
								}
								double Ax = p.getLocation().getX();
								double Ay = p.getLocation().getY();
								double Az = p.getLocation().getZ();
								double Bx = target.getLocation().getX();
								double By = target.getLocation().getY();
								double Bz = target.getLocation().getZ();
								// The subtraction is reversed compared with the first block, so
								// the vector points from the shield user p toward the target and
								// pushes the target outward.
								double x = Bx - Ax;
								double y = By - Ay;
								double z = Bz - Az;
								Vector v = new Vector(x, y, z).normalize().multiply(Main.getInstance().getDataReader().getMultiply_push()).setY(Main.getInstance().getDataReader().getGrow_y());
								target.setVelocity(v);
								sendTitle(target);
								target.playSound(target.getLocation(), Main.getInstance().getDataReader().getSound(), 2f, Main.getInstance().getDataReader().getPushSoundPitch());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Checks whether the Citizens compatibility module is currently loaded
	 */
	public void makeUpdate() {
		// Module names are matched case-insensitively against the Citizens enum constant, stopping
		// at the first hit. Without a match the flag is cleared, but citizensModule keeps its old
		// value, which onMove never reads while the flag is false.
		for (CompatibilityModule compatibilityModule : Main.getInstance().getCompatibilityManager().getLoadedModules()) {
			if (compatibilityModule.getModuleName().equalsIgnoreCase(CompatibilityManager.CompatiblePlugins.Citizens.toString())) {
				isCitizensPluggedIn = true;
				citizensModule = compatibilityModule;
				return;
			}
		}
		isCitizensPluggedIn = false;
	}

	/**
	 * Runs only when push-back titles are enabled; '&' in the configured title and subtitle
	 * becomes the section sign Minecraft uses for colour codes.
	 */
	private void sendTitle(Player player) {
		if (Main.getInstance().getDataReader().isEnablePushBackTitle()) {
			TitleUtil titleUtil = new TitleUtil(Main.getInstance().getDataReader().getPushBackTitle().replace('&', '\u00a7'), Main.getInstance().getDataReader().getPushBackSubTitle().replace('&', '\u00a7'), Main.getInstance().getDataReader().getPushBackTitleFadeIn(), Main.getInstance().getDataReader().getPushBackTitleStay(),
					Main.getInstance().getDataReader().getPushBackTitleFadeOut());
			titleUtil.send(player);
		}
	}
}
