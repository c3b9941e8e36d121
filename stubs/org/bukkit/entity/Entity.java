// Stand-in for the Bukkit API (not served here): anything in a world with a name, an id and a place.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Entity implements CommandSender {
	private final String name;
	private final UUID id;
	private Location location;

	public Entity(String name, UUID id, Location location) {
		this.name = name;
		this.id = id;
		this.location = location;
	}

	public String getName() { return name; }
	public UUID getUniqueId() { return id; }
	public Location getLocation() { return location; }
	public World getWorld() { return location.getWorld(); }
	public void teleport(Location to) { location = to; }

	// Only players read what they are told.
	public void sendMessage(String message) {}
}
