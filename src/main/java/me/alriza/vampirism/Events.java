/*
 * Bukkit listener for the vampire mechanics: mob targeting, feeding on hits, infection bites,
 * food, healing and fire rules, the cure item, the menu item, and ability cleanup. A player counts
 * as a vampire when their UUID string is in the config list "Vampires". Shared state lives
 * elsewhere: the plugin's name-keyed ability sets (jump, speed, nv, glide, trail), its bite
 * timestamps (vbite) and pending requests (currentRequest, taker name to biter name), plus the
 * static istarget list and the Commands.taskID map. A sneaking vampire's hit calls sendRequest,
 * and a delayed task calls killRequest to expire that request.
 */
package me.alriza.vampirism;

import me.alriza.util.GUI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent.RegainReason;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.EntityTargetEvent.TargetReason;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffectType;

public class Events implements Listener {
	/**
	 * Set once in the constructor; every handler reaches the shared collections and the andcolor
	 * helper through it.
	 */
	private VampirismMain plugin; 

	public Events(VampirismMain inst) {
		plugin = inst; 
	}

	public double healperc;
	public boolean nohungerheal;

	/**
	 * Static and overwritten by each delayed task onEntityTarget schedules, so it holds only the
	 * most recent task id.
	 */
	public static int taskID=0; 


	// Stop jump boost fall damage 
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onEntityDamageEvent (EntityDamageEvent ej) {
		if (ej.getEntity() instanceof Player) {
			Player player = (Player) ej.getEntity();
			String name = player.getName();

			// Only fall damage to players in the jump set is cancelled, and their SLOW effect is
			// removed. Other causes and other players pass through. HIGHEST priority lets this
			// cancellation come after lower-priority listeners.
			if (ej.getCause() == DamageCause.FALL && plugin.jump.contains(name)) {
				ej.setCancelled(true);
				player.removePotionEffect(PotionEffectType.SLOW);
			}
		}
	}

	// Only attack player if not recently shot 
	@EventHandler
	public void onEntityTarget(final EntityTargetEvent etarget) {
		if (etarget.getTarget() instanceof Player) {
			Player player = (Player) etarget.getTarget(); 
			final String pvampire = player.getUniqueId().toString();
			final String name = player.getName();


			// Targets picked by CLOSEST_PLAYER are left alone, so proximity aggro still applies to
			// vampires.
			if (etarget.getReason() == TargetReason.CLOSEST_PLAYER) {
				return;
			}
			// Mobs ignore a vampire unless their name is in istarget, which onMobDamage adds when
			// the vampire hits something.
			if (!VampirismMain.istarget.contains(name) && VampirismMain.config.getStringList("Vampires").contains(pvampire)) {
				etarget.setCancelled(true);
			}
			else   {
				// A 20-tick delay (one second at the normal tick rate) removes the name from
				// istarget, so the mark lapses shortly after a mob targets the player.
				taskID = Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

					@Override
					public void run() {
						VampirismMain.istarget.remove(name);
						etarget.setCancelled(true);
					}

				}, 20);
			}
		}
	}


	// Feed and heal a vampire that hits a passive mob
	@EventHandler
	public void onMobDamage(EntityDamageByEntityEvent edm) {
		Entity damager = edm.getDamager();
		Entity damageTaker = edm.getEntity();

		try {
			// A passive creature (a Creature that is not a Monster) struck by a vampire feeds
			// them. The int cast truncates, so food 10 becomes (int) 11.5 = 11, a gain of one.
			if (damageTaker instanceof Creature) {

				if (!(damageTaker instanceof Monster)) {
					if (damager instanceof Player) {
						Player damagerPlayer = (Player) damager;
						String dpvampire = damagerPlayer.getUniqueId().toString();
						if (VampirismMain.config.getStringList("Vampires").contains(dpvampire)) {

							damagerPlayer.setFoodLevel((int) (damagerPlayer.getFoodLevel() + 1.5));
							if (damagerPlayer.getHealth() != damagerPlayer.getMaxHealth()) {
								// setHealth rejects values above max health with
								// IllegalArgumentException. For example, 19.5 of 20 gives 20.5,
								// and the catch below ends the handler at that point.
								damagerPlayer.setHealth(damagerPlayer.getHealth() + 1);
							}
						}
						else if (!VampirismMain.config.getStringList("Vampires").contains(dpvampire) && damagerPlayer.getHealth() ==  damagerPlayer.getMaxHealth()) {
							return;
						}
					}
				}
			}
			else if (!(damageTaker instanceof Player)) {
				return;
			}
		}
		catch(IllegalArgumentException e) {
			return;
		}

		// A vampire victim ends processing. A vampire hitting a non-vampire player gains food with
		// the same truncation as above.
		if (damageTaker instanceof Player) {
			Player taker = (Player) damageTaker;
			String tvampire = taker.getUniqueId().toString();
			if (VampirismMain.config.getStringList("Vampires").contains(tvampire)) { 
				return; 
			}
			if (damager instanceof Player) {
				Player damagerPlayer = (Player) damager;
				String dpvampire = damagerPlayer.getUniqueId().toString();
				if (VampirismMain.config.getStringList("Vampires").contains(dpvampire)) {

					damagerPlayer.setFoodLevel((int) (damagerPlayer.getFoodLevel() + 1.5));

				}
			}
		}

		// Taken from the damager whatever its type; the checks below also require the damager to
		// be a Player.
		String dpvampire = damager.getUniqueId().toString();

		// Set player as target if recently damaged (by bow or potion for example)
		if (damageTaker instanceof Entity && VampirismMain.config.getStringList("Vampires").contains(dpvampire) && damager instanceof Player) {
			String name = damager.getName();
			if (!VampirismMain.istarget.contains(name)) {
				VampirismMain.istarget.add(name);
				return; 
			}
		}  

		// Clear the target mark when the hit kills the entity
		if (damageTaker instanceof LivingEntity && VampirismMain.config.getStringList("Vampires").contains(dpvampire) && damager instanceof Player) {

			// The mark is cleared only when damage exceeds remaining health. For example, health 4
			// and damage 5 gives -1 and clears it, while damage of exactly 4 gives 0 and keeps it.
			if (((Damageable) damageTaker).getHealth() - edm.getDamage() < 0) {
				String name = damager.getName(); 
				if (VampirismMain.istarget.contains(name)) {
					VampirismMain.istarget.remove(name);
					return; 
				}
			}
		}
	}

	// On bite player event
	@EventHandler
	public void onBiteEvent(EntityDamageByEntityEvent be) {
		Entity damager = be.getDamager();
		String davampire = damager.getUniqueId().toString();
		Entity damageTaker = be.getEntity();
		String dtvampire = damageTaker.getUniqueId().toString();

		// Cooldown in seconds between bites by the same vampire, tracked in vbite by name.
		final int cooldown = VampirismMain.config.getInt("Request-cooldown");
		if (damager instanceof Player && VampirismMain.config.getStringList("Vampires").contains(davampire)) {
			if (((Player) damager).isSneaking() && damageTaker instanceof Player) {

				if (plugin.vbite.containsKey(damager.getName())) {
					// Remaining wait is last bite seconds + cooldown − now seconds, each time
					// truncated to whole seconds. For example, a bite at 1000 s, a cooldown of 30
					// and now 1010 s gives 20.
					long diff = plugin.vbite.get(damager.getName())/1000 + cooldown - (System.currentTimeMillis()/1000);
					if (diff > 0) {
						damager.sendMessage("You must wait " + diff + " seconds before biting another player.");
						return;
					}
				}

				// Request lifetime in seconds, turned into ticks by the ×20 in the scheduler call
				// below.
				final long keepAlive = VampirismMain.config.getInt("biterequestlasthowlong");
				
				if (damageTaker instanceof Player) {
					if (VampirismMain.config.getStringList("Vampires").contains(dtvampire)) {
						damager.sendMessage("You can't infect another vampire!");
						return; 
					}
					// sendRequest records taker to biter, and the delayed killRequest drops that
					// entry once the lifetime ends if it still exists.
					sendRequest(damager, damageTaker);

					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

						@Override
						public void run() {
							killRequest(damageTaker.getName());
						}

					}, keepAlive * 20);
					// The timestamp is stored only after a request is sent, so bites refused for
					// cooldown or for a vampire target don't restart the cooldown.
					plugin.vbite.put(damager.getName(), System.currentTimeMillis());
				}
			}
		}
	}

	/**
	 * Returns true when a pending request keyed by the taker's name existed and was removed,
	 * telling the biter if they are online. Returns false when no entry is found.
	 */
	public boolean killRequest(String key) {
		if (plugin.currentRequest.containsKey(key)) {
			Player ignored = plugin.getServer().getPlayer(plugin.currentRequest.get(key));


			if (ignored != null) {
				ignored.sendMessage(ChatColor.RED + "Your bite didn't seem to infect this person. Time has passed and they have healed.");
			}
			plugin.currentRequest.remove(key);
			return true;
		}
		return false;
	}

	public void sendRequest(Entity damager, Entity damageTaker) {
		if (damager instanceof Player && damageTaker instanceof Player) {
			damager.sendMessage("Biting " + damageTaker.getName() + " in an attempt to infect...");
			String dtvampire = damageTaker.getUniqueId().toString();
			String sendbiteaccept = "";
			String sendbitedeny = "";
			// The accept and deny hints are added only for non-vampire takers. Called from
			// onBiteEvent, vampire takers have already returned, so both hints appear.
			if (!VampirismMain.config.getStringList("Vampires").contains(dtvampire)) { sendbiteaccept = (" To accept the infection, type " + ChatColor.RED + "/vaccept" + ChatColor.RESET + "."); }
			else { sendbiteaccept = ""; }
			if (!VampirismMain.config.getStringList("Vampires").contains(dtvampire)) { sendbitedeny = (" To deny the infection, type " + ChatColor.RED + "/vdeny" + ChatColor.RESET + "."); }
			else { sendbitedeny = ""; }
			damageTaker.sendMessage(ChatColor.RED + damager.getName() + ChatColor.RESET + " has bit you! Will you become infected?" + sendbiteaccept + sendbitedeny);
			// Keyed by the taker's name with the biter's name as value, the same key killRequest
			// later looks up.
			plugin.currentRequest.put(damageTaker.getName(), damager.getName());
		}
	}

	@EventHandler
	public void noFood(PlayerItemConsumeEvent enf) {
		Player player = enf.getPlayer();
		String pvampire = player.getUniqueId().toString();
		if (!VampirismMain.config.getStringList("Vampires").contains(pvampire)) {
			return; 
		}
		// Vampires can't consume any edible item. Non-edible consumables such as potions are
		// checked in noFireResPot instead.
		if (enf.getItem().getType().isEdible()) {
			enf.setCancelled(true);
		}
	}
	
	@EventHandler
	public void noFireResPot(PlayerItemConsumeEvent enf) {
		Player player = enf.getPlayer();
		String pvampire = player.getUniqueId().toString();
		if (!VampirismMain.config.getStringList("Vampires").contains(pvampire)) {
			return; 
		}
		// If potion is fire resistant, cancel
		final ItemStack potion = enf.getItem();
		  if (potion.getType() == Material.POTION) {
		    final PotionMeta meta = (PotionMeta) potion.getItemMeta();
		    final PotionEffectType fr = PotionEffectType.FIRE_RESISTANCE;
		    // Both the base potion type and any custom effects are checked, so fire resistance
		    // from either source is blocked.
		    if (meta.getBasePotionData().getType().getEffectType() == fr || meta.hasCustomEffect(fr)) {
		    enf.setCancelled(true);
		    return; 
		    }
		  }
	}

	@EventHandler
	public void onPlayerRegainHealth(EntityRegainHealthEvent enh) {
		if (enh.getEntity() instanceof Player) {
			Player player = (Player) enh.getEntity();
			String pvampire = player.getUniqueId().toString();
			if (!VampirismMain.config.getStringList("Vampires").contains(pvampire)) {
				return; 
			}
			// SATIATED is the natural regeneration from a full hunger bar. Cancelling it leaves
			// vampires to heal through hits in onMobDamage.
			if (enh.getRegainReason() == RegainReason.SATIATED) {
				enh.setCancelled(true);
			}		
		}
	}


	@EventHandler
	public void onOnFire (EntityDamageEvent efd) {
		if (efd.getEntity() instanceof Player) {
			Player player = (Player) efd.getEntity();
			String pvampire = player.getUniqueId().toString();
			if (!VampirismMain.config.getStringList("Vampires").contains(pvampire)) {
				return; 
			}
			if (efd.getCause() == DamageCause.FIRE || efd.getCause() == DamageCause.FIRE_TICK) {
				// The extra damage comes on top of the event's own. For example, 1 fire damage
				// becomes 1 + 2 = 3 in total.
				player.damage(efd.getDamage() * 2);
			}
		}
	}

	@EventHandler
	public void onUseCureEvent(PlayerInteractEvent uc) {

		final Player player = uc.getPlayer(); 
		String pvampire = player.getUniqueId().toString(); 
		final ItemStack item = player.getInventory().getItemInMainHand();

		// Covers the left and right clicks on air or blocks; physical interactions such as
		// pressure plates skip the cure. The menu check below has no action filter.
		if (uc.getAction() == Action.LEFT_CLICK_AIR || uc.getAction() == Action.RIGHT_CLICK_AIR || uc.getAction() == Action.LEFT_CLICK_BLOCK || uc.getAction() == Action.RIGHT_CLICK_BLOCK) {
			// The item must match the material from recipe "Item" and the display name from
			// "Lore.name" after andcolor. It is read from both the event item and the main-hand
			// item.
			if (uc.getItem() != null && uc.getItem().hasItemMeta() && uc.getItem().getType() == Material.getMaterial(VampirismMain.recipe.getString("Item"))) {
				if (item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().equals(plugin.andcolor(VampirismMain.recipe.getString("Lore.name")))) {			

					if (!VampirismMain.config.getStringList("Vampires").contains(pvampire)) { 
						player.sendMessage("You're not infected! Only a Vampire can use this.");
						uc.setCancelled(true);
					}

					else {
						// Curing removes vampire status, clears every ability set, and cancels the
						// task stored for the name in Commands.taskID. When no task is stored,
						// getOrDefault yields 0.
						VampirismMain.removeVampire(pvampire);
						String name = player.getName(); 
						plugin.jump.remove(name);
						plugin.speed.remove(name);
						plugin.nv.remove(name);
						plugin.glide.remove(name);
						plugin.trail.remove(name);
						Bukkit.getScheduler().cancelTask(Commands.taskID.getOrDefault(name, 0));

						player.removePotionEffect(PotionEffectType.JUMP);
						player.removePotionEffect(PotionEffectType.SPEED);
						player.removePotionEffect(PotionEffectType.NIGHT_VISION);
						player.removePotionEffect(PotionEffectType.SLOW_FALLING);

						player.sendMessage("You have been cured!");
						player.getWorld().spawnParticle(Particle.DRIP_WATER, player.getLocation(), 150, 1.5, 1.5, 1.5, 1.5);
						// Uses up one cure item: a larger stack drops by one, and a single item is
						// set to amount zero.
						if (player.getInventory().getItemInMainHand().getAmount() > 1) {
							player.getInventory().getItemInMainHand().setAmount(player.getInventory().getItemInMainHand().getAmount() - 1);
						} else if (player.getInventory().getItemInMainHand().getAmount() == 1) {
							player.getInventory().getItemInMainHand().setAmount(0); 
						}
					}
				}
			}
		}
		// Open GUI if vampire and using the menu item
		if (uc.getItem() != null && uc.getItem().hasItemMeta() && uc.getItem().getType() == Material.getMaterial(VampirismMain.recipe.getString("VampireMenu.Item"))) {
			if (item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().equals(plugin.andcolor(VampirismMain.recipe.getString("VampireMenu.Lore.name")))) {
				if (!VampirismMain.config.getStringList("Vampires").contains(pvampire)) { 
					player.sendMessage("You're not infected! Only a Vampire can use this.");
					uc.setCancelled(true);
				} else {
					// GUI.inv is one static inventory that every vampire opens.
					player.openInventory(GUI.inv);
				}
			}
		}
	}

	@EventHandler
	public void onDeathEvent (PlayerDeathEvent ed) {
		Player player = ed.getEntity(); 
		String name = player.getName();

		if (!(ed.getEntity() instanceof Player)) {
			return;
		}
		// Death clears the ability sets and the stored task but, unlike quit and join, removes no
		// potion effects here.
		if (plugin.jump.contains(name) || plugin.speed.contains(name) || plugin.nv.contains(name) || plugin.trail.contains(name) || plugin.glide.contains(name)) {
			plugin.jump.remove(name);
			plugin.speed.remove(name);
			plugin.nv.remove(name);
			plugin.trail.remove(name);
			plugin.glide.remove(name);
			Bukkit.getScheduler().cancelTask(Commands.taskID.getOrDefault(name, 0));
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onLogoutEvent(PlayerQuitEvent el) {
		Player player = el.getPlayer(); 
		String name = player.getName();
		// Quit and join run the same cleanup. The join pass clears any names left in the sets, so
		// abilities are off after rejoining.
		if (plugin.jump.contains(name) || plugin.speed.contains(name) || plugin.nv.contains(name) || plugin.trail.contains(name) || plugin.glide.contains(name)) {
			plugin.jump.remove(name);
			plugin.speed.remove(name);
			plugin.nv.remove(name);
			plugin.trail.remove(name);
			plugin.glide.remove(name);
			player.removePotionEffect(PotionEffectType.JUMP);
			player.removePotionEffect(PotionEffectType.SPEED);
			player.removePotionEffect(PotionEffectType.NIGHT_VISION);
			player.removePotionEffect(PotionEffectType.SLOW_FALLING);
			Bukkit.getScheduler().cancelTask(Commands.taskID.getOrDefault(name, 0));
		}
	}

	@EventHandler
	public void onJoinEvent(PlayerJoinEvent ej) {
		Player player = ej.getPlayer(); 
		String name = player.getName();
		if (plugin.jump.contains(name) || plugin.speed.contains(name) || plugin.nv.contains(name) || plugin.trail.contains(name) || plugin.glide.contains(name)) {
			plugin.jump.remove(name);
			plugin.speed.remove(name);
			plugin.nv.remove(name);
			plugin.trail.remove(name);
			plugin.glide.remove(name);
			player.removePotionEffect(PotionEffectType.JUMP);
			player.removePotionEffect(PotionEffectType.SPEED);
			player.removePotionEffect(PotionEffectType.NIGHT_VISION);
			player.removePotionEffect(PotionEffectType.SLOW_FALLING);
			Bukkit.getScheduler().cancelTask(Commands.taskID.getOrDefault(name, 0));
		}
	}
}
