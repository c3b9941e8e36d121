// Stand-in for the Bukkit API (not served here): the potion effects that the plug-in names.
package org.bukkit.potion;

public enum PotionEffectType {
	JUMP, SPEED, NIGHT_VISION, SLOW_FALLING, SLOW, WITHER, BLINDNESS, FIRE_RESISTANCE
}
