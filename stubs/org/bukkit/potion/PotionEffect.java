// Stand-in for the Bukkit API (not served here): an effect with its ticks left and its level.
package org.bukkit.potion;

public class PotionEffect {
	private final PotionEffectType type;
	private final int duration, amplifier;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	/**
	 * Ambient and particles are dropped, unlike Bukkit.
	 */
	public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
		this(type, duration, amplifier);
	}

	public PotionEffectType getType() { return type; }
	public int getDuration() { return duration; }
	public int getAmplifier() { return amplifier; }

	@Override
	public String toString() { return type + " " + amplifier + " (" + duration + " ticks)"; }
}
