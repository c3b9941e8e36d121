/*
 * Each run checks every online player and gives a vampire who stands under open sky in daytime a
 * short wither and blindness effect. Per-world, storm and sun settings are read from the plugin's
 * config, and holders of vampirism.admin are skipped.
 */
package me.alriza.tasks;

import me.alriza.vampirism.VampirismMain;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class InSunTask implements Runnable{
	
	
	// World ticks 12300-23850 count as night
	public boolean day(World world) {
	    // getTime stays within 0–23999, so time 6000 gives true, 18000 false, and 23900 true
	    // again.
	    long time = world.getTime();
	    return time < 12300 || time > 23850;
	}

	@Override
	public void run() {
        for (Player player : Bukkit.getOnlinePlayers()) {
		String pvampire = player.getUniqueId().toString();
		final Location loc = player.getLocation();
		final World world = loc.getWorld();
		
		// Worlds listed under this key are exempt, and the check runs before the block scan.
		if (VampirismMain.config.getList("disable.vampiredeathinsunin.worlds").contains(player.getWorld().getName())) continue;
		// While it storms, burning needs VampiresWitherInStorm; otherwise the player is skipped.
		if(world.hasStorm() && !VampirismMain.config.getBoolean("VampiresWitherInStorm")) continue;
		
		boolean isOutside = true;
		int yPos = (int)loc.getY();
		// Scans from the block above the head position to build height; any block other than AIR
		// counts as cover.
		for(int i = yPos + 1; i < world.getMaxHeight(); i++) {
			final Location yLoc = new Location(world, (int)loc.getX(), i, (int)loc.getZ());
				
			if(yLoc.getBlock() != null && yLoc.getBlock().getType() != Material.AIR) {
				isOutside = false;
				break;
			}
		}
		
		if(((world.hasStorm() && VampirismMain.config.getBoolean("VampiresWitherInStorm") && !VampirismMain.config.getBoolean("VampiresWitherInSun")) || (VampirismMain.config.getBoolean("VampiresWitherInSun"))) && isOutside && loc.getBlock().getLightFromSky() == 15 && day(world) && VampirismMain.config.getStringList("Vampires").contains(pvampire)) {
			if(player.hasPermission("vampirism.admin")) continue;
			// 30 ticks at amplifier 2 (level III) with no particles, so the effect ends soon after
			// a run stops applying it.
			player.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 30, 2, false, false));
			player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 30, 2, false, false));
		}
	}
}}
