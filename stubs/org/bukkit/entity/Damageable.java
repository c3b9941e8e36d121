// Stand-in for the Bukkit API (not served here): an entity with health.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class Damageable extends Entity {
	private double health = 20;

	public Damageable(String name, UUID id, Location location) { super(name, id, location); }

	public double getHealth() { return health; }
	public double getMaxHealth() { return 20; }

	public void setHealth(double health) {
		if (health < 0 || health > getMaxHealth()) throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + ", not " + health);
		this.health = health;
	}

	/**
	 * Only lowers health here; Bukkit's damage also fires a damage event.
	 */
	public void damage(double amount) { health = Math.max(0, health - amount); }
}
