/*
 * Builds one shared 18-slot menu titled "Vampire Abilities" with six toggle icons in even slots
 * 0–10, and handles clicks in it. A click is matched by the icon's material and the view title.
 * The click is cancelled, the clicker's UUID is checked against the config list "Vampires", and
 * the player's name is added to or removed from the plugin's jump, speed, nv, trail or glide
 * collection, with the matching potion effect applied or removed. The blood trail instead starts
 * or cancels a repeating particle task, whose id is kept in Commands.taskID under the player's
 * name.
 */
package me.alriza.util;

import java.util.ArrayList;

import me.alriza.vampirism.Commands;
import me.alriza.vampirism.VampirismMain;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class GUI implements Listener {

    /**
     * Gives access to the per-ability name collections and serves as the owner of scheduled trail
     * tasks.
     */
    private VampirismMain plugin;
    public GUI(VampirismMain inst) {
        plugin = inst;
    }

    /**
     * Has no holder; one static instance is shared by every viewer, and the static block fills it
     * when the class loads.
     */
    public static Inventory inv = Bukkit.createInventory(null, 18, ChatColor.RED + "Vampire Abilities");

    /**
     * These icons are built once in the static block, and their materials are what the click
     * handler matches on.
     */
    private static ItemStack allItem;
    private static ItemStack jumpItem;
    private static ItemStack speedItem;
    private static ItemStack nightVisionItem;
    private static ItemStack bloodTrailItem;
    private static ItemStack glidingItem;

    /**
     * Each material has its own block, and each block repeats the null, material and title checks.
     * At most one block can match, because a clicked item has a single type.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        // Vampire status is keyed by UUID, but ability membership and trail task ids are keyed by
        // player name.
        String pvampire = player.getUniqueId().toString();
        String name = player.getName();
        ItemStack clicked = event.getCurrentItem();
        Inventory inventory = event.getInventory();
        Inventory clicki = event.getClickedInventory();
        // Only the clicked inventory is null-checked, so an emerald in either the top or bottom
        // part of this view matches.
        if (clicki != null) {
            if (clicked != null) {
                if (clicked.getType().equals(Material.EMERALD)) {
                    // The title must equal the string used when the menu was created; if the two
                    // differ, every click here is ignored.
                    if (event.getView().getTitle().equals(ChatColor.RED + "Vampire Abilities")) {
                        // Cancelling stops the icon from being taken out of the shared menu.
                        event.setCancelled(true);
                        if (VampirismMain.config.getStringList("Vampires").contains(pvampire)) {
                            // Disables only when all four of jump, speed, nv and glide are on. Any
                            // mix, such as jump on and speed off, turns all four on. The blood
                            // trail is not touched.
                            if (plugin.jump.contains(name) && plugin.speed.contains(name) && plugin.nv.contains(name) && plugin.glide.contains(name)) {
                                plugin.jump.remove(name);
                                plugin.speed.remove(name);
                                plugin.nv.remove(name);
                                plugin.glide.remove(name);
                                player.removePotionEffect(PotionEffectType.JUMP);
                                player.removePotionEffect(PotionEffectType.SPEED);
                                player.removePotionEffect(PotionEffectType.NIGHT_VISION);
                                player.removePotionEffect(PotionEffectType.SLOW_FALLING);
                                player.sendMessage("You have disabled ALL of your vampire powers.");
                            } else {
                                plugin.jump.add(name);
                                plugin.speed.add(name);
                                plugin.nv.add(name);
                                plugin.glide.add(name);
                                // Amplifiers are zero-based, so 5 means jump level 6 and 9 means
                                // speed level 10. 999999999 ticks keeps the effects on for the
                                // session.
                                player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 999999999, 1, false, false));
                                player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 999999999, 5, false, false));
                                player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 999999999, 9, false, false));
                                player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, 999999999, 1, false, false));
                                player.sendMessage("You have enabled ALL of your powers.");
                                // The menu closes only after enabling; disabling leaves it open.
                                player.closeInventory();
                            }
                        } else {
                                player.sendMessage("You are not a vampire!");
                        }
                    }
                }
            }
        }
        if (clicki != null) {
            if (clicked != null) {
                if (clicked.getType().equals(Material.SLIME_BLOCK)) {
                    if (inventory != null) {
                        if (event.getView().getTitle().equals(ChatColor.RED + "Vampire Abilities")) {
                            event.setCancelled(true);
                            if (!VampirismMain.config.getStringList("Vampires").contains(pvampire)) {
                                player.sendMessage("You are not a vampire!");
                                return;
                            }
                            // Membership in plugin.jump is the on/off state. The click flips it,
                            // and the effect follows.
                            if (plugin.jump.contains(name)) {
                                plugin.jump.remove(name);
                                player.removePotionEffect(PotionEffectType.JUMP);
                                player.sendMessage("You have disabled your jumping powers.");
                            } else {
                                plugin.jump.add(name);
                                // Uses the three-argument constructor, so the ambient and particle
                                // flags keep their defaults, unlike the all toggle.
                                player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 999999999, 5));
                                player.sendMessage("You have enabled your jumping powers.");
                            }
                        }
                    }
                }
            }

        }
        if (clicki != null) {
            if (clicked != null) {
                if (clicked.getType().equals(Material.COMPASS)) {
                    if (inventory != null) {
                        if (event.getView().getTitle().equals(ChatColor.RED + "Vampire Abilities")) {
                            event.setCancelled(true);
                            if (!VampirismMain.config.getStringList("Vampires").contains(pvampire)) {
                                player.sendMessage("You are not a vampire!");
                                return;
                            }
                            if (plugin.speed.contains(name)) {
                                plugin.speed.remove(name);
                                player.removePotionEffect(PotionEffectType.SPEED);
                                player.sendMessage("You have disabled your speed powers.");
                            } else {
                                plugin.speed.add(name);
                                // Amplifier 9 gives speed level 10, the same as the all toggle.
                                player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 999999999, 9));
                                player.sendMessage("You have enabled your speed powers.");
                            }
                        }
                    }
                }
            }

        }
        if (clicki != null) {
            if (clicked != null) {
                if (clicked.getType().equals(Material.POTION)) {
                    if (inventory != null) {
                        if (event.getView().getTitle().equals(ChatColor.RED + "Vampire Abilities")) {
                            event.setCancelled(true);
                            if (!VampirismMain.config.getStringList("Vampires").contains(pvampire)) {
                                player.sendMessage("You are not a vampire!");
                                return;
                            }
                            // Night vision is at amplifier 1 (level II); as with jump and speed,
                            // the constructor sets no flags.
                            if (plugin.nv.contains(name)) {
                                plugin.nv.remove(name);
                                player.removePotionEffect(PotionEffectType.NIGHT_VISION);
                                player.sendMessage("You have disabled your night vision powers.");
                            } else {
                                plugin.nv.add(name);
                                player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 999999999, 1));
                                player.sendMessage("You have enabled your night vision powers.");
                            }
                        }
                    }
                }
            }

        }
        if (clicki != null) {
            if (clicked != null) {
                if (clicked.getType().equals(Material.REDSTONE)) {
                    if (inventory != null) {
                        if (event.getView().getTitle().equals(ChatColor.RED + "Vampire Abilities")) {
                            event.setCancelled(true);
                            if (!VampirismMain.config.getStringList("Vampires").contains(pvampire)) {
                                player.sendMessage("You are not a vampire!");
                                return;
                            }
                            // The trail has no potion effect; its state is the name in
                            // plugin.trail plus a scheduled task.
                            if (plugin.trail.contains(name)) {
                                plugin.trail.remove(name);
                                // Cancels the id stored for this name, or id 0 when no id is
                                // stored. The map entry stays after the task is cancelled.
                                Bukkit.getScheduler().cancelTask(Commands.taskID.getOrDefault(name, 0));
                                player.sendMessage("You have disabled your blood trail.");
                            } else {
                                plugin.trail.add(name);
                                if (plugin.trail.contains(name)) {
                                    // Runs with no delay and then every 20 ticks (once a second).
                                    // The id is stored under the player's name so that disabling
                                    // can cancel it.
                                    Commands.taskID.put(name, Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
                                        public void run() {
                                            // Red dust of size 1: 25 particles spread by 0.5, 0.7
                                            // and 0.5 blocks around the player's current location,
                                            // with speed 0.
                                            Particle.DustOptions redredstone = new Particle.DustOptions(Color.RED, 1);
                                            player.getWorld().spawnParticle(Particle.REDSTONE, player.getLocation(), 25, 0.5, 0.7, 0.5, 0, redredstone);
                                        }
                                    }, 0L, 20L));

                                }
                                player.sendMessage("You have enabled your blood trail.");
                            }
                        }
                    }
                }
            }

        }
        if (clicki != null) {
            if (clicked != null) {
                if (clicked.getType().equals(Material.GHAST_TEAR)) {
                    if (inventory != null) {
                        if (event.getView().getTitle().equals(ChatColor.RED + "Vampire Abilities")) {
                            event.setCancelled(true);
                            if (!VampirismMain.config.getStringList("Vampires").contains(pvampire)) {
                                player.sendMessage("You are not a vampire!");
                                return;
                            }
                            // Gliding maps to slow falling; here, as in the all toggle, particles
                            // are hidden.
                            if (plugin.glide.contains(name)) {
                                plugin.glide.remove(name);
                                player.removePotionEffect(PotionEffectType.SLOW_FALLING);
                                player.sendMessage("You have disabled your gliding powers.");
                            } else {
                                plugin.glide.add(name);
                                player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, 999999999, 1, false, false));
                                player.sendMessage("You have enabled your gliding powers.");
                            }
                        }
                    }
                }
            }

        }
    }

    static {
        // This block comes after the inv initializer in the source, so inv is built before it
        // runs; moving it earlier would make inv null here. The icons land in slots 0, 2, 4, 6, 8
        // and 10.
        GUI.allItem = createDisplay(Material.EMERALD, inv, 0, ChatColor.YELLOW + "Toggle: All", ChatColor.AQUA + "Toggles all vampire abilities.");
        GUI.jumpItem = createDisplay(Material.SLIME_BLOCK, inv, 2, ChatColor.YELLOW + "Toggle: Jump Increase Ability", ChatColor.AQUA + "Toggles a jump increase.");
        GUI.speedItem = createDisplay(Material.COMPASS, inv, 4, ChatColor.YELLOW + "Toggle: Speed Increase Ability", ChatColor.AQUA + "Toggles a speed increase.");
        GUI.nightVisionItem = createDisplay(Material.POTION, inv, 6, ChatColor.YELLOW + "Toggle: Night Vision", ChatColor.AQUA + "Toggles night vision.");
        GUI.bloodTrailItem = createDisplay(Material.REDSTONE, inv, 8, ChatColor.YELLOW + "Toggle: Blood Trail ", ChatColor.AQUA + "Toggles a particle trail.");
        glidingItem =  createDisplay(Material.GHAST_TEAR, inv, 10, ChatColor.YELLOW + "Toggle: Gliding", ChatColor.AQUA + "Toggles gliding.");
        GUI.inv.setItem(0, GUI.allItem);
        GUI.inv.setItem(2, GUI.jumpItem);
        GUI.inv.setItem(4, GUI.speedItem);
        GUI.inv.setItem(6, GUI.nightVisionItem);
        GUI.inv.setItem(8, GUI.bloodTrailItem);
        GUI.inv.setItem(10, GUI.glidingItem);
    }

    /**
     * Builds one item with a display name and a single lore line, puts it in the given inventory
     * at Slot (overwriting what was there), and returns it so the caller can keep a reference.
     */
    public static ItemStack createDisplay(Material material, Inventory inv, int Slot, String name, String lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        ArrayList<String> Lore = new ArrayList<>();
        Lore.add(lore);
        meta.setLore(Lore);
        item.setItemMeta(meta);
        inv.setItem(Slot, item);
        return item;
    }
}
