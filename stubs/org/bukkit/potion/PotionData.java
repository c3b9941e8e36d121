// Stand-in for the Bukkit API (not served here): a potion's base type.
package org.bukkit.potion;

public class PotionData {
	private final PotionType type;

	/**
	 * No null check, unlike Bukkit.
	 */
	public PotionData(PotionType type) { this.type = type; }

	public PotionType getType() { return type; }
}
