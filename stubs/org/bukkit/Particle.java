// Stand-in for the Bukkit API (not served here): the particles that the plug-in spawns.
package org.bukkit;

public enum Particle {
	REDSTONE, DRAGON_BREATH, DRIP_WATER;

	public static class DustOptions {
		public DustOptions(Color color, float size) {}
	}
}
