// Stand-in for the Bukkit API (not served here): a hostile mob.
package org.bukkit.entity;

import org.bukkit.Location;

public class Monster extends Creature {
	public Monster(String name, Location location) { super(name, location); }
}
