// Stand-in for a Minecraft world (not served here): time, weather and the blocks that were set; the rest is air.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public class World {
	private final String name;
	private final Map<String, Material> blocks = new HashMap<>();
	private long time;
	private boolean storm;

	public World(String name) { this.name = name; }

	public String getName() { return name; }
	public long getTime() { return time; }
	/**
	 * Stored as given, so getTime can exceed 23999 or go negative; Bukkit's getTime always reports
	 * the time of day from 0 to 23999.
	 */
	public void setTime(long time) { this.time = time; }
	public boolean hasStorm() { return storm; }
	public void setStorm(boolean storm) { this.storm = storm; }
	public int getMaxHeight() { return 320; }

	public Material getType(int x, int y, int z) { return blocks.getOrDefault(x + "," + y + "," + z, Material.AIR); }
	public void setType(int x, int y, int z, Material type) { blocks.put(x + "," + y + "," + z, type); }

	public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
		spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, null);
	}

	public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
		System.out.println("particle " + particle + " x" + count + " at " + location);
	}

	public void playEffect(Location location, Effect effect, int data) {
		System.out.println("effect " + effect + " at " + location);
	}
}
