// Stand-in for a Minecraft server's console (not served here): loads the plug-in as a server does, then plays
// the lines of standard input as players, mobs and the world, one at a time, until "stop" or the end of input.
package server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent.RegainReason;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.EntityTargetEvent.TargetReason;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;
import org.yaml.snakeyaml.Yaml;

public class Console {
	private static final Server server = new Server();
	private static final World world = server.world;
	private static final Location spawn = new Location(world, 0, 64, 0);
	private static final Map<String, Player> everyone = new HashMap<>();
	private static final Map<String, Creature> mobs = new HashMap<>();

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		Bukkit.setServer(server);
		Map<String, Object> description = new Yaml().load(Console.class.getResourceAsStream("/plugin.yml"));
		String name = (String) description.get("name");
		((Map<String, Map<String, Object>>) description.get("commands")).forEach((label, properties) -> {
			Command command = new Command(label);
			server.commands.put(label, command);
			for (Object alias : (List<Object>) properties.getOrDefault("aliases", List.of())) server.commands.put(alias.toString(), command);
		});
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(server, name);
		plugin.onEnable();
		System.out.println("Enabled " + name);

		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = input.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty()) continue;
			System.out.println("> " + line);
			if (line.equals("stop")) break;
			try {
				play(line.split("\\s+"));
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
		}
		plugin.onDisable();
		System.out.println("Disabled " + name);
	}

	private static void play(String[] words) {
		switch (words[0]) {
		case "join" -> {
			Player player = everyone.computeIfAbsent(words[1], joining -> new Player(joining, spawn));
			server.players.put(player.getName(), player);
			call(new PlayerJoinEvent(player));
		}
		case "quit" -> {
			call(new PlayerQuitEvent(player(words[1])));
			server.players.remove(words[1]);
		}
		case "op" -> player(words[1]).setOp(true);
		case "move" -> player(words[1]).teleport(new Location(world, number(words[2]), number(words[3]), number(words[4])));
		case "sneak" -> player(words[1]).setSneaking(words[2].equals("on"));
		case "mob" -> mobs.put(words[1], words[2].equals("hostile") ? new Monster(words[1], spawn) : new Creature(words[1], spawn));
		case "hit" -> {
			Damageable victim = (Damageable) entity(words[2]);
			EntityDamageEvent hit = new EntityDamageByEntityEvent(entity(words[1]), victim, DamageCause.ENTITY_ATTACK, words.length > 3 ? number(words[3]) : 1);
			if (call(hit)) victim.damage(hit.getDamage());
		}
		case "target" -> call(new EntityTargetEvent(entity(words[1]), player(words[2]), TargetReason.valueOf(words[3])));
		case "damage" -> {
			EntityDamageEvent damage = new EntityDamageEvent(player(words[1]), DamageCause.valueOf(words[2]), number(words[3]));
			// As with hit, health only stops at zero here; in the game a player at zero health
			// dies and PlayerDeathEvent fires, which happens here only on a die line.
			if (call(damage)) player(words[1]).damage(damage.getDamage());
		}
		case "regen" -> {
			Player player = player(words[1]);
			EntityRegainHealthEvent regen = new EntityRegainHealthEvent(player, number(words[3]), RegainReason.valueOf(words[2]));
			if (call(regen)) player.setHealth(Math.min(player.getMaxHealth(), player.getHealth() + regen.getAmount()));
		}
		case "eat" -> call(new PlayerItemConsumeEvent(player(words[1]), new ItemStack(Material.valueOf(words[2]))));
		case "drink" -> {
			PotionType type = PotionType.valueOf(words[2]);
			ItemStack potion = new ItemStack(Material.POTION);
			PotionMeta meta = (PotionMeta) potion.getItemMeta();
			meta.setBasePotionData(new PotionData(type));
			potion.setItemMeta(meta);
			if (call(new PlayerItemConsumeEvent(player(words[1]), potion)) && type.getEffectType() != null) {
				// Every potion gives its effect for 3600 ticks at the lowest level here, while in
				// the game the duration depends on the potion type.
				player(words[1]).addPotionEffect(new PotionEffect(type.getEffectType(), 3600, 0));
			}
		}
		case "craft" -> craft(player(words[1]), words);
		case "use" -> {
			ItemStack hand = player(words[1]).getInventory().getItemInMainHand();
			// With an empty hand the game fires no event for a right click in the air, but here
			// one is fired with a null item.
			call(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_AIR, empty(hand) ? null : hand));
		}
		case "click" -> {
			Player player = player(words[1]);
			if (player.getOpenInventory() == null) System.out.println(words[1] + " has no inventory open");
			else call(new InventoryClickEvent(player.getOpenInventory(), player, Integer.parseInt(words[2])));
		}
		// Only effects are cleared and health refilled; the game would also reset food and,
		// without keepInventory, drop the inventory.
		case "die" -> {
			Player player = player(words[1]);
			call(new PlayerDeathEvent(player));
			for (PotionEffectType type : PotionEffectType.values()) player.removePotionEffect(type);
			player.setHealth(player.getMaxHealth());
		}
		case "time" -> world.setTime(Long.parseLong(words[1]));
		case "storm" -> world.setStorm(words[1].equals("on"));
		case "block" -> world.setType(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Material.valueOf(words[4]));
		case "tick" -> {
			for (int ticks = Integer.parseInt(words[1]); ticks > 0; ticks--) server.tick();
		}
		case "status" -> {
			Player player = player(words[1]);
			System.out.println(player.getName() + ": health " + player.getHealth() + "/" + player.getMaxHealth() + ", food " + player.getFoodLevel()
				+ ", at " + player.getLocation() + ", hand " + describe(player.getInventory().getItemInMainHand())
				+ ", open " + (player.getOpenInventory() == null ? "nothing" : ChatColor.stripColor(player.getOpenInventory().getTitle()))
				+ ", effects " + player.getActivePotionEffects().stream().map(PotionEffect::toString).collect(Collectors.joining(", ", "[", "]")));
		}
		default -> {
			if (words.length < 2 || !words[1].startsWith("/")) throw new IllegalArgumentException("unknown line");
			// The executor is called with no check of the command's plugin.yml permission, and a
			// false result is ignored, where Bukkit would refuse or send the usage message.
			Command command = server.commands.get(words[1].substring(1).toLowerCase());
			if (command == null) System.out.println("Unknown command " + words[1]);
			else command.getExecutor().onCommand(player(words[0]), command, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
		}
		}
	}

	// Fires the event through the plug-in's handlers; true when none cancelled it.
	private static boolean call(Event event) {
		server.pluginManager.callEvent(event);
		if (event.isCancelled()) System.out.println("cancelled");
		return !event.isCancelled();
	}

	// The first recipe whose grid matches the nine materials after "craft NAME" puts its result in the player's hand.
	private static void craft(Player player, String[] words) {
		for (ShapedRecipe recipe : server.recipes) {
			String slots = String.join("", recipe.getShape());
			boolean matches = true;
			for (int slot = 0; slot < 9; slot++) matches &= recipe.getIngredientMap().get(slots.charAt(slot)) == Material.valueOf(words[slot + 2]);
			if (matches) {
				ItemStack result = new ItemStack(recipe.getResult().getType());
				result.setItemMeta(recipe.getResult().getItemMeta());
				player.getInventory().setItemInMainHand(result);
				System.out.println(player.getName() + " crafted " + describe(result));
				return;
			}
		}
		System.out.println("no recipe matches");
	}

	private static String describe(ItemStack item) {
		if (empty(item)) return "AIR";
		return item.getType() + " x" + item.getAmount() + (item.getItemMeta().hasDisplayName() ? " \"" + ChatColor.stripColor(item.getItemMeta().getDisplayName()) + "\"" : "");
	}

	private static boolean empty(ItemStack item) { return item.getAmount() < 1 || item.getType() == Material.AIR; }

	private static Player player(String name) {
		Player player = server.getPlayer(name);
		if (player == null) throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	private static Entity entity(String name) { return mobs.containsKey(name) ? mobs.get(name) : player(name); }

	private static double number(String text) { return Double.parseDouble(text); }
}
