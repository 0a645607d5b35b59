/*
 * Schedules repeating particle animations around a location. Each one is drawn by a
 * self-cancelling BukkitRunnable that advances a phase angle per run. Every frame reads the
 * particle offsets, speed and amount from the data reader.
 */
package tk.selsalor.shield.utils;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import tk.selsalor.shield.Main;
import tk.selsalor.shield.utils.particel.ParticleEffect;

public class EffectUtils {

	public static void displayCone(final Location location, final ParticleEffect particleEffect, double radius, final List<Player> players) {

		new BukkitRunnable() {

			double phi = 0;

			@Override
			public void run() {
				phi += Math.PI / 8;
				double x, y, z;
				// current refers to the same object as location, so each add is undone by the
				// matching subtract to put the centre back after every point.
				Location current = location;
				for (double t = 0; t <= 2 * Math.PI; t += Math.PI / 16) {
					for (double i = 0; i <= 1; i += 1) {
						// Draws two spirals (i = 0 and 1, offset by π). Their horizontal radius
						// shrinks from radius·π at t = 0 to zero at t = 2π while the height rises
						// to radius·π, tracing a cone with its tip on top.
						x = radius * (2 * Math.PI - t) * 0.5 * Math.cos(t + phi + i * Math.PI);
						y = radius / 2 * t;
						z = radius * (2 * Math.PI - t) * 0.5 * Math.sin(t + phi + i * Math.PI);
						current.add(x, y, z);
						particleEffect.display(Main.getInstance().getDataReader().getParticle_offsetX(), Main.getInstance().getDataReader().getParticle_offsetY(), Main.getInstance().getDataReader().getParticle_offsetZ(), Main.getInstance().getDataReader().getParticle_speed(), Main.getInstance().getDataReader().getParticle_amount(), current, players);
						current.subtract(x, y, z);
					}
				}
				if (phi > 3 * Math.PI) {
					cancel();
				}
			}
		}.runTaskTimer(Main.getInstance(), 0, 2);
	}

	public static void displayNoFlexZone(final Location location, final ParticleEffect particleEffect, final double radius, final List<Player> players) {

		new BukkitRunnable() {

			double phi = 0;

			@Override
			public void run() {
				// Each frame draws one horizontal ring of a sphere at polar angle phi, lifted 1.5
				// above the location. Once phi passes π the rings move back up, and the task stops
				// after about 20 one-tick frames.
				phi += Math.PI / 10;
				double x, y, z;
				for (double t = 0; t <= 2 * Math.PI; t += Math.PI / 40) {
					x = radius * Math.cos(t) * Math.sin(phi);
					y = radius * Math.cos(phi) + 1.5;
					z = radius * Math.sin(t) * Math.sin(phi);
					location.add(x, y, z);
					particleEffect.display(Main.getInstance().getDataReader().getParticle_offsetX(), Main.getInstance().getDataReader().getParticle_offsetY(), Main.getInstance().getDataReader().getParticle_offsetZ(), Main.getInstance().getDataReader().getParticle_speed(), Main.getInstance().getDataReader().getParticle_amount(), location, players);
					location.subtract(x, y, z);
				}
				if (phi > 2 * Math.PI) {
					cancel();
				}
			}
		}.runTaskTimer(Main.getInstance(), 0, 1);
	}
}
