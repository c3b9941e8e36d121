// Stand-in for the Bukkit API (not served here): kinds of brewed potion and the effect each gives.
package org.bukkit.potion;

public enum PotionType {
	WATER(null), FIRE_RESISTANCE(PotionEffectType.FIRE_RESISTANCE), SPEED(PotionEffectType.SPEED), NIGHT_VISION(PotionEffectType.NIGHT_VISION);

	private final PotionEffectType effect;

	PotionType(PotionEffectType effect) { this.effect = effect; }

	public PotionEffectType getEffectType() { return effect; }
}
