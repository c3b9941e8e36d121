// Stand-in for the Bukkit API (not served here): a living entity.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class LivingEntity extends Damageable {
	public LivingEntity(String name, UUID id, Location location) { super(name, id, location); }
}
