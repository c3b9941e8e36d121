// Stand-in for the Bukkit API (not served here): a particle colour.
package org.bukkit;

public final class Color {
	/**
	 * Carries no RGB values, unlike Bukkit's Color.
	 */
	public static final Color RED = new Color();
}
