// Stand-in for the Bukkit API (not served here): the base of a plug-in, given its server and data folder by the loader.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {
	private Server server;
	private File dataFolder;
	private FileConfiguration config;

	public void init(Server server, String name) {
		this.server = server;
		this.dataFolder = new File("plugins", name);
	}

	public Server getServer() { return server; }
	public Command getCommand(String name) { return server.commands.get(name); }

	public FileConfiguration getConfig() {
		if (config == null) config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		return config;
	}

	public void onEnable() {}
	public void onDisable() {}
}
