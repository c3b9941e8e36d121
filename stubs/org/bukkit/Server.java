// Stand-in for a Minecraft server (not served here): its world, online players, commands, recipes and clock.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	public final World world = new World("world");
	public final Map<String, Player> players = new LinkedHashMap<>();
	public final Map<String, Command> commands = new HashMap<>();
	public final List<ShapedRecipe> recipes = new ArrayList<>();
	public final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	/**
	 * Exact, case-sensitive lookup only; Bukkit's getPlayer also matches names case-insensitively
	 * and by prefix.
	 */
	public Player getPlayer(String name) { return players.get(name); }
	public BukkitScheduler getScheduler() { return scheduler; }

	/**
	 * Returns nothing here, while Bukkit's addRecipe returns whether the recipe was added.
	 */
	public void addRecipe(ShapedRecipe recipe) {
		recipes.add(recipe);
		System.out.println("recipe added: " + ChatColor.stripColor(recipe.getResult().getItemMeta().getDisplayName()));
	}

	// One game tick: the day moves on, potion effects run down, due tasks run.
	public void tick() {
		world.setTime((world.getTime() + 1) % 24000);
		for (Player player : players.values()) {
			for (PotionEffect effect : new ArrayList<>(player.getActivePotionEffects())) {
				player.removePotionEffect(effect.getType());
				if (effect.getDuration() > 1) player.addPotionEffect(new PotionEffect(effect.getType(), effect.getDuration() - 1, effect.getAmplifier()));
			}
		}
		scheduler.tick();
	}
}
