// Stand-in for the Bukkit API (not served here): a mob; one that is no Monster is passive.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class Creature extends LivingEntity {
	public Creature(String name, Location location) { super(name, UUID.randomUUID(), location); }
}
