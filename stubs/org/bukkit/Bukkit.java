// Stand-in for the Bukkit API (not served here): the static door to the one running server.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	public static void setServer(Server running) { server = running; }
	public static Server getServer() { return server; }
	public static PluginManager getPluginManager() { return server.pluginManager; }
	public static BukkitScheduler getScheduler() { return server.getScheduler(); }
	public static Collection<Player> getOnlinePlayers() { return new ArrayList<>(server.players.values()); }

	/**
	 * The holder is dropped here, whereas Bukkit's inventory returns it from getHolder.
	 */
	public static Inventory createInventory(Object holder, int size, String title) {
		return new Inventory(size, title);
	}
}
