// Stand-in for the Bukkit API (not served here): a mob is about to target an entity.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityTargetEvent extends Event {
	public enum TargetReason { CLOSEST_PLAYER, TARGET_ATTACKED_ENTITY, RANDOM_TARGET }

	private final Entity entity;
	/**
	 * No setTarget here, unlike Bukkit.
	 */
	private final Entity target;
	private final TargetReason reason;

	public EntityTargetEvent(Entity entity, Entity target, TargetReason reason) {
		this.entity = entity;
		this.target = target;
		this.reason = reason;
	}

	public Entity getEntity() { return entity; }
	public Entity getTarget() { return target; }
	public TargetReason getReason() { return reason; }
}
