/*
 * Each run gives wither and blindness to vampires who stand in water under some sky light in
 * daytime. It uses the same day window as the sun task but has its own config switches.
 */
package me.alriza.tasks;

import me.alriza.vampirism.VampirismMain;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class InSunWaterTask implements Runnable {


    // World ticks 12300-23850 count as night
    public boolean day(World world) {
        long time = world.getTime();
        return time < 12300 || time > 23850;
    }

    @Override
    public void run() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            String pvampire = player.getUniqueId().toString();
            // Vampires are checked first, by UUID string, so other players skip the config and
            // block lookups.
            if (!VampirismMain.config.getStringList("Vampires").contains(pvampire)) continue;
            World world = player.getLocation().getWorld();
            if (VampirismMain.config.getList("disable.vampiredeathinsunin.worlds").contains(player.getWorld().getName()))
                continue;
            // In a storm, only VampiresWitherInWaterWhileStorming lets the check go on.
            if (world.hasStorm() && !VampirismMain.config.getBoolean("VampiresWitherInWaterWhileStorming")) continue;
            // Water at either the eye block or the feet block counts. Sky light of at least 5 on
            // the 0–15 scale is needed at the feet.
            if (VampirismMain.config.getBoolean("VampiresWitherInWater") &&
                    (player.getEyeLocation().getBlock().getType() == Material.WATER || player.getLocation().getBlock().getType() == Material.WATER) &&
                    player.getLocation().getBlock().getLightFromSky() >= 5
                    && day(world)
            ) {

                if (player.hasPermission("vampirism.admin")) continue;
                // The effects match the sun task's: 30 ticks at amplifier 2, with no particles.
                player.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 30, 2, false, false));
                player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 30, 2, false, false));
            }
        }
    }
}
