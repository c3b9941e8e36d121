/*
 * Bukkit plugin entry point that writes missing defaults into recipe.yml and config.yml, saves
 * both, registers the event and GUI listeners, binds sixteen commands to Commands, starts two
 * repeating tasks and registers two 3x3 crafting recipes read from recipe.yml. Vampire membership
 * lives in two places, the static vampires list and the config "Vampires" list, and setVampire and
 * removeVampire update both and save at once. The static config is only assigned inside onEnable,
 * so those static helpers need onEnable to have run first.
 */
package me.alriza.vampirism;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import me.alriza.tasks.InSunTask;
import me.alriza.tasks.InSunWaterTask;
import me.alriza.util.GUI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class VampirismMain extends JavaPlugin{
	
	//vampire powers toggles
	public ArrayList<String> jump = new ArrayList<String>();//all vampire jump enabled players
	public ArrayList<String> speed = new ArrayList<String>();//all vampire speed enabled players
	public ArrayList<String> nv = new ArrayList<String>();//all vampire nv enabled players
	public ArrayList<String> trail = new ArrayList<String>();//all vampire trail enabled players
	public ArrayList<String> glide = new ArrayList<String>();//all vampire glide enabled players
	
	/**
	 * Static, so every holder of the class sees one list; it is kept in step with the persisted
	 * "Vampires" config list only through setVampire and removeVampire.
	 */
	public static List<String> vampires = new ArrayList<String>();//list of all players with vampirism enabled
	public static ArrayList<String> istarget = new ArrayList<String>();
	Map<String, Long> vbite = new HashMap<String, Long>();
	Map<String, String> currentRequest = new HashMap<String, String>();//stores vampire bite requests
	
	/**
	 * Turns '&' color codes into Minecraft color codes, so recipe.yml values such as "&e&lWooden
	 * Stake" show colored as item names and lore.
	 */
	public String andcolor(String message) {
		return ChatColor.translateAlternateColorCodes('&', message);
	}
	
	public static final Logger log = Logger.getLogger("Minecraft");
	/**
	 * Built with this plugin instance at construction, but it only receives events after the
	 * registerEvents call in onEnable.
	 */
	private Events events = new Events(this);
	private GUI gui = new GUI(this);//makes gui's work if clicked  
	public static ItemStack vampiremenuitem;
	
	/**
	 * These paths are relative to the server process's working directory, not to getDataFolder().
	 */
	static File vampirismconfig = new File("plugins" + File.separator + "Vampirism" + File.separator + "config.yml");
	static File vampirismrecipe = new File("plugins" + File.separator + "Vampirism" + File.separator + "recipe.yml");
	static File vampirismverbiage = new File("plugins" + File.separator + "Vampirism" + File.separator + "verbiage.yml");
	
	public static FileConfiguration config;
	/**
	 * Loaded when the class loads, before onEnable; a missing file gives an empty configuration,
	 * which onEnable then fills with defaults.
	 */
	public static FileConfiguration recipe = YamlConfiguration.loadConfiguration(vampirismrecipe);
	public static FileConfiguration verbiage = YamlConfiguration.loadConfiguration(vampirismverbiage);
	
	
	
	/**
	 * Order matters: recipe defaults are written before the recipes are built from them, and
	 * config is assigned before any command or task could reach setVampire.
	 */
	public void onEnable(){
		try {
			// Only the "Item" key is tested, so if it exists but a Cure key was deleted, that Cure
			// key stays missing and is not restored.
			if (!(recipe.contains("Item"))) {
				
				recipe.set("Item", "STICK");
				recipe.set("Lore.name", "&e&lWooden Stake");
				recipe.set("Lore.description", "&e&lThis should cure that infection...");
				recipe.set("Cure.A", Material.AIR.name());
				recipe.set("Cure.B", Material.TOTEM_OF_UNDYING.name());
				recipe.set("Cure.C", Material.AIR.name());
				recipe.set("Cure.D", Material.DIAMOND.name());
				recipe.set("Cure.E", Material.STICK.name());
				recipe.set("Cure.F", Material.DIAMOND.name());
				recipe.set("Cure.G", Material.AIR.name());
				recipe.set("Cure.H", Material.DIAMOND.name());
				recipe.set("Cure.I", Material.AIR.name());
			}
			
			if (!(recipe.contains("VampireMenu.Item"))) {
				
				recipe.set("VampireMenu.Item", "GHAST_TEAR");
				recipe.set("VampireMenu.Lore.name", "&c&lVampire Menu");
				recipe.set("VampireMenu.Lore.description", "&f&lRight click to open Vampire quick menu!");
				recipe.set("VampireMenu.A", Material.AIR.name());
				recipe.set("VampireMenu.B", Material.TOTEM_OF_UNDYING.name());
				recipe.set("VampireMenu.C", Material.AIR.name());
				recipe.set("VampireMenu.D", Material.DIAMOND.name());
				recipe.set("VampireMenu.E", Material.GHAST_TEAR.name());
				recipe.set("VampireMenu.F", Material.DIAMOND.name());
				recipe.set("VampireMenu.G", Material.AIR.name());
				recipe.set("VampireMenu.H", Material.DIAMOND.name());
				recipe.set("VampireMenu.I", Material.AIR.name());
			}
			// Saved on every enable whether or not defaults were added; any exception is printed
			// and enabling carries on.
			recipe.save(vampirismrecipe); //saves file
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
		// This is the first assignment of the static config field; before it, config is null.
		config = getConfig();
				
		// Each key is checked on its own, so values already in the file are kept and only absent
		// keys get defaults.
		if(!(config.contains("Request-cooldown"))){
		  config.set("Request-cooldown", 5);
		}
		if(!(config.contains("biterequestlasthowlong"))){
			  config.set("biterequestlasthowlong", 30);
			}
		if(!(config.contains("disable.vampiredeathinsunin.worlds"))){
			List<String> worlds = new ArrayList<String>();
			worlds.add("disabledworldnamehere");
		  config.set("disable.vampiredeathinsunin.worlds", worlds);
		}
		if(!(config.contains("VampiresWitherInSun"))){
			config.set("VampiresWitherInSun", true);
		}
		if(!(config.contains("VampiresWitherInStorm"))){
			config.set("VampiresWitherInStorm", true);
		}
		if(!(config.contains("VampiresWitherInWater"))){
			config.set("VampiresWitherInWater", true);
		}
		if(!(config.contains("VampiresWitherInWaterWhileStorming"))){
			config.set("VampiresWitherInWaterWhileStorming", true);
		}
		if(!(config.contains("VampireMenuOnJoin"))){
			config.set("VampireMenuOnJoin", true);
		}
		
		// Written to vampirismconfig rather than through saveConfig(), so it goes to the
		// working-directory path above.
		config.save(vampirismconfig);
		
	} catch (Exception e) {
		e.printStackTrace();
	}
		
	// Without registration the Events and GUI handlers never fire.
	Bukkit.getPluginManager().registerEvents(events, this);//needed for events
	Bukkit.getPluginManager().registerEvents(gui, this);//needed to make guis work
		
	//Commands
	getCommand("vs").setExecutor(new Commands(this));
	// Each command gets its own Commands instance, so instance fields of Commands are not shared
	// between commands.
	getCommand("vj").setExecutor(new Commands(this));
	getCommand("vn").setExecutor(new Commands(this));
	getCommand("vm").setExecutor(new Commands(this));
	getCommand("vg").setExecutor(new Commands(this));
	getCommand("vt").setExecutor(new Commands(this));
	getCommand("va").setExecutor(new Commands(this));
	getCommand("vall").setExecutor(new Commands(this));
	getCommand("vinfect").setExecutor(new Commands(this));
	getCommand("vcure").setExecutor(new Commands(this));
	getCommand("vh").setExecutor(new Commands(this));
	getCommand("vb").setExecutor(new Commands(this));
	getCommand("vbite").setExecutor(new Commands(this));
	getCommand("vaccept").setExecutor(new Commands(this));
	getCommand("vdeny").setExecutor(new Commands(this));
	getCommand("vreload").setExecutor(new Commands(this));
	
	//Timer Tasks
	Bukkit.getScheduler().runTaskTimer(this, new InSunTask(), 20L, 20L);
	// 20-tick delay and period, so both tasks run about once a second at the normal 20 ticks per
	// second.
	Bukkit.getScheduler().runTaskTimer(this, new InSunWaterTask(), 20L, 20L);
	 
	//Wooden Stake cure
	ItemStack stake = new ItemStack(Material.getMaterial(recipe.getString("Item")));
	// Material.getMaterial needs the exact enum name, such as "STICK", and returns null for any
	// name it does not know.
	ItemMeta meta = stake.getItemMeta();
	meta.setDisplayName(andcolor(recipe.getString("Lore.name")));
	List<String> lore = new ArrayList<String>();
	lore.add(andcolor(recipe.getString("Lore.description")));
	meta.setLore(lore);
	stake.setItemMeta(meta);
	
	ShapedRecipe woodenStake = new ShapedRecipe(stake);
	// Shape rows are read top to bottom, so 'E' is the center slot of the grid.
	woodenStake.shape(new String[] {"ABC", "DEF", "GHI"});
	woodenStake.setIngredient('A', Material.getMaterial(recipe.getString("Cure.A")));
	woodenStake.setIngredient('B', Material.getMaterial(recipe.getString("Cure.B")));
	woodenStake.setIngredient('C', Material.getMaterial(recipe.getString("Cure.C")));
	woodenStake.setIngredient('D', Material.getMaterial(recipe.getString("Cure.D")));
	woodenStake.setIngredient('E', Material.getMaterial(recipe.getString("Cure.E")));
	woodenStake.setIngredient('F', Material.getMaterial(recipe.getString("Cure.F")));
	woodenStake.setIngredient('G', Material.getMaterial(recipe.getString("Cure.G")));
	woodenStake.setIngredient('H', Material.getMaterial(recipe.getString("Cure.H")));
	woodenStake.setIngredient('I', Material.getMaterial(recipe.getString("Cure.I")));
	// Registered on every enable with the server's recipe list.
	getServer().addRecipe(woodenStake);
		

	// Built the same way as the stake, but from the VampireMenu keys.
	ItemStack vampiremenuitem = new ItemStack(Material.getMaterial(recipe.getString("VampireMenu.Item")));
	ItemMeta vampiremenuMeta = vampiremenuitem.getItemMeta();
	vampiremenuMeta.setDisplayName(andcolor(recipe.getString("VampireMenu.Lore.name")));
	List<String> vampiremenulore = new ArrayList<String>();
	vampiremenulore.add(andcolor(recipe.getString("VampireMenu.Lore.description")));
	vampiremenuMeta.setLore(vampiremenulore);
	vampiremenuitem.setItemMeta(vampiremenuMeta);
		
	ShapedRecipe vampiremenuitemrecipe = new ShapedRecipe(vampiremenuitem);
	vampiremenuitemrecipe.shape(new String[] {"ABC", "DEF", "GHI"});
	vampiremenuitemrecipe.setIngredient('A', Material.getMaterial(recipe.getString("VampireMenu.A")));
	vampiremenuitemrecipe.setIngredient('B', Material.getMaterial(recipe.getString("VampireMenu.B")));
	vampiremenuitemrecipe.setIngredient('C', Material.getMaterial(recipe.getString("VampireMenu.C")));
	vampiremenuitemrecipe.setIngredient('D', Material.getMaterial(recipe.getString("VampireMenu.D")));
	vampiremenuitemrecipe.setIngredient('E', Material.getMaterial(recipe.getString("VampireMenu.E")));
	vampiremenuitemrecipe.setIngredient('F', Material.getMaterial(recipe.getString("VampireMenu.F")));
	vampiremenuitemrecipe.setIngredient('G', Material.getMaterial(recipe.getString("VampireMenu.G")));
	vampiremenuitemrecipe.setIngredient('H', Material.getMaterial(recipe.getString("VampireMenu.H")));
	vampiremenuitemrecipe.setIngredient('I', Material.getMaterial(recipe.getString("VampireMenu.I")));
	// Adds the menu-item recipe next to the stake recipe, so both can be crafted.
	getServer().addRecipe(vampiremenuitemrecipe);
		
}
	
	/**
	 * Both saves share one try block, so if the config save throws, the recipe save is skipped.
	 */
	public void onDisable(){
		try {
			
			config.save(vampirismconfig);
			recipe.save(vampirismrecipe);
		} catch (IOException e) {
			
			e.printStackTrace();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		//removes all online players from the trail array
		for (Player player : Bukkit.getOnlinePlayers()){
			// Removal is by name and only for players online now; names of offline players stay in
			// trail.
			String name = player.getName();
			trail.remove(name);
		}
}
	
	
	/**
	 * Adds to the in-memory list without a duplicate check, but to the config list only if absent:
	 * calling twice with one name gives two entries in vampires and one in config.
	 */
	public static void setVampire(String bvampire){
		vampires.add(bvampire); 
		// getStringList returns an empty list when the key is missing, so the first vampire
		// creates the "Vampires" key.
		List<String> configlist = config.getStringList("Vampires");
		if(!(configlist.contains(bvampire))){
			configlist.add(bvampire);
			config.set("Vampires", configlist);
		}
		
		try {
			// Saved on each call so the change is on disk right away; an IOException is printed
			// and the in-memory change is kept.
			config.save(vampirismconfig);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void removeVampire(String tvampire){
		// List.remove(Object) drops only the first match, so a name added twice by setVampire
		// keeps one in-memory entry.
		vampires.remove(tvampire); 
		List<String> configlist = config.getStringList("Vampires");
		// The contains check skips the set call when the name was never persisted, yet the file is
		// still saved below.
		if(configlist.contains(tvampire)){
			configlist.remove(tvampire);
			config.set("Vampires", configlist);
		}
		
		try {
			config.save(vampirismconfig);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
