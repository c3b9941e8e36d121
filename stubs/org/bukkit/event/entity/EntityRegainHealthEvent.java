// Stand-in for the Bukkit API (not served here): an entity is about to heal.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityRegainHealthEvent extends Event {
	public enum RegainReason { SATIATED, REGEN, MAGIC }

	private final Entity entity;
	/**
	 * No setAmount here, unlike Bukkit.
	 */
	private final double amount;
	private final RegainReason reason;

	public EntityRegainHealthEvent(Entity entity, double amount, RegainReason reason) {
		this.entity = entity;
		this.amount = amount;
		this.reason = reason;
	}

	public Entity getEntity() { return entity; }
	public double getAmount() { return amount; }
	public RegainReason getRegainReason() { return reason; }
}
