/*
 * Handles the plugin's player-only chat commands: toggling long-running potion powers for players
 * listed as vampires, a repeating particle trail, admin infect, cure and reload, a paged help
 * menu, and a bite, accept and deny exchange. Vampire status is checked by the player's UUID
 * string in the config list "Vampires", while power, cooldown and request state is kept by player
 * name in the plugin's shared collections. Whether a toggle turns a power on or off depends only
 * on whether the name is already in that power's collection. A bite stores recipient name to biter
 * name in currentRequest through sendRequest; /vaccept or /vdeny consume that entry, and a delayed
 * task calls killRequest to drop it if it is still pending.
 */
package me.alriza.vampirism;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Commands implements CommandExecutor {
	
	/**
	 * Static, so the ids of running trail tasks are shared by every Commands instance; /vt and
	 * /vcure look a task up by name here to cancel it, passing 0 when the name has no entry.
	 */
	public static Map<String, Integer> taskID = new HashMap<String, Integer>();//each player's blood trail task

	/**
	 * Owner of the shared power collections, the bite cooldown map and the pending-request map,
	 * and the plugin the scheduled tasks are registered under.
	 */
	private VampirismMain plugin;
	
	public Commands(VampirismMain inst)
	{
		plugin = inst;
	}

	/**
	 * Compares cmd.getName() case-insensitively against one command after another; a console or
	 * other non-player sender skips everything and gets false. The UUID string decides vampire
	 * status, and the name is the key for the power collections.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (sender instanceof Player) {
			final Player player = (Player)sender;
			final String bvampire = player.getUniqueId().toString();
			final String name = player.getName();
			if (cmd.getName().equalsIgnoreCase("vj")) {
				// The "Vampires" list is read from the current config object on every command, so
				// a /vreload takes effect on the next command without a restart.
				if (!VampirismMain.config.getStringList("Vampires").contains(bvampire)) {
				      player.sendMessage("You are not a vampire!");
				      return true;
				}
				// A name already in jump means the power is on, so this call turns it off;
				// otherwise the name is added and the effect applied.
				if (this.plugin.jump.contains(name))
				{
					this.plugin.jump.remove(name);
					player.removePotionEffect(PotionEffectType.JUMP);
					player.sendMessage("You have disabled your jumping powers.");
					return true;
				}
				this.plugin.jump.add(name);
				// 999999999 ticks is about 578 days at 20 ticks per second, which keeps the effect
				// up for any normal session; amplifier 5 is level 6 because amplifiers count from
				// zero, and the two false flags make it non-ambient and without particles.
				player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 999999999, 5, false, false));
				player.sendMessage("You have enabled your jumping powers.");
				return false;
			}
			if (cmd.getName().equalsIgnoreCase("vs")) {
				if (!VampirismMain.config.getStringList("Vampires").contains(bvampire)) {
				      player.sendMessage("You are not a vampire!");
				      return true;
				}
			      if (this.plugin.speed.contains(name))
			      {
			        this.plugin.speed.remove(name);
			        player.removePotionEffect(PotionEffectType.SPEED);
			        player.sendMessage("You have disabled your speed powers.");
			        return true;
			      }
			      this.plugin.speed.add(name);
			      // Amplifier 9 gives Speed level 10.
			      player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 999999999, 9, false, false));
			      player.sendMessage("You have enabled your speed powers.");
			      return false;
			}
			if (cmd.getName().equalsIgnoreCase("vn")) {
				if (!VampirismMain.config.getStringList("Vampires").contains(bvampire)) {
				      player.sendMessage("You are not a vampire!");
				      return true;
				}
			      if (this.plugin.nv.contains(name))
			      {
			        this.plugin.nv.remove(name);
			        player.removePotionEffect(PotionEffectType.NIGHT_VISION);
			        player.sendMessage("You have disabled your night vision powers.");
			        return true;
			      }
			      this.plugin.nv.add(name);
			      // Amplifier 1 is the second level of night vision; the same long duration keeps
			      // it active until toggled off.
			      player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 999999999, 1, false, false));
			      player.sendMessage("You have enabled your night vision powers.");
			      return false;
			}
			if (cmd.getName().equalsIgnoreCase("vm")) {
				    if (!VampirismMain.config.getStringList("Vampires").contains(bvampire)) {
					      player.sendMessage("You are not a vampire!");
					      return true;
				    }
				      player.sendMessage("This option has been disabled for now due to bugs! Next update will include this fix.");
				      return true;
			}
			if (cmd.getName().equalsIgnoreCase("vg")) {
				if (!VampirismMain.config.getStringList("Vampires").contains(bvampire)) {
				      player.sendMessage("You are not a vampire!");
				      return true;
				}
			      if (this.plugin.glide.contains(name))
			      {
			        this.plugin.glide.remove(name);
			        player.removePotionEffect(PotionEffectType.SLOW_FALLING);
			        player.sendMessage("You have disabled your gliding powers.");
			        return true;
			      }
			      this.plugin.glide.add(name);
			      // Slow falling stands in as the gliding power and is removed again by the same
			      // effect type when toggled off.
			      player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, 999999999, 1, false, false));
			      player.sendMessage("You have enabled your gliding powers.");
			      return false;
			}
			if (cmd.getName().equalsIgnoreCase("vt")) {
				if (!VampirismMain.config.getStringList("Vampires").contains(bvampire)) {
				      player.sendMessage("You are not a vampire!");
				      return true;
				}
			      if (this.plugin.trail.contains(name))
			      {
			        this.plugin.trail.remove(name);
			        // Cancelling by the stored id stops the particle task; the id stays in taskID
			        // until the next /vt replaces it.
			        Bukkit.getScheduler().cancelTask(taskID.getOrDefault(name, 0));
			        player.sendMessage("You have disabled your blood trail.");
			        return true;
			      }
			      this.plugin.trail.add(name);
			      if (this.plugin.trail.contains(name))
			      {
			        // Runs first with no delay and then every 20 ticks, so one burst per second;
			        // the returned id is stored so the task can be cancelled later.
			        taskID.put(name, Bukkit.getScheduler().scheduleSyncRepeatingTask(this.plugin, new Runnable()
			        {
			          public void run()
			          {
			            // Red dust at size 1.0; the Runnable holds the final player reference
			            // captured from this command.
			            Particle.DustOptions redredstone = new Particle.DustOptions(Color.RED, 1.0F);
			            // Spawns 25 particles spread 0.5, 0.7 and 0.5 blocks around the player's
			            // feet, with extra speed 0 so they hang in place.
			            player.getWorld().spawnParticle(Particle.REDSTONE, player.getLocation(), 25, 0.5D, 0.7D, 0.5D, 0.0D, redredstone);
			          }
			        }, 0L, 20L));
			      }
			      player.sendMessage("You have enabled your blood trail.");
			      
			      return false;
			}
			if ((cmd.getName().equalsIgnoreCase("va")||cmd.getName().equalsIgnoreCase("vall"))) {
				if (!VampirismMain.config.getStringList("Vampires").contains(bvampire)) {
				      player.sendMessage("You are not a vampire!");
				      return true;
				}
			      // All four must be active for /va to turn them off; with only jump on, for
			      // example, /va enables all four instead. The blood trail is never touched here.
			      if (this.plugin.jump.contains(name) && this.plugin.speed.contains(name) && this.plugin.nv.contains(name) && this.plugin.glide.contains(name))
			      {
			        this.plugin.jump.remove(name);
			        this.plugin.speed.remove(name);
			        this.plugin.nv.remove(name);
			        this.plugin.glide.remove(name);
			        player.removePotionEffect(PotionEffectType.SLOW_FALLING);
			        player.removePotionEffect(PotionEffectType.JUMP);
			        player.removePotionEffect(PotionEffectType.SPEED);
			        player.removePotionEffect(PotionEffectType.NIGHT_VISION);
			        player.sendMessage("You have disabled ALL of your vampire powers.");
			        return true;
			      }
			      this.plugin.jump.add(name);
			      this.plugin.speed.add(name);
			      this.plugin.nv.add(name);
			      this.plugin.glide.add(name);
			      player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, 999999999, 1, false, false));
			      player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 999999999, 1, false, false));
			      player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 999999999, 5, false, false));
			      player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 999999999, 9, false, false));
			      player.sendMessage("You have enabled ALL of your powers.");
			      return false;
			}
			// Requires vampirism.admin; without it the block is skipped and control falls through
			// to the later checks.
			if (cmd.getName().equalsIgnoreCase("vinfect") && (player.hasPermission("vampirism.admin"))) {
			      if (args.length <= 0) {
			        player.sendMessage("You must supply a name!");
			        return true;
			      }
			      // The target is looked up by name among online players only.
			      Player target = Bukkit.getServer().getPlayer(args[0]);
			      if (target == null) {
			        sender.sendMessage("You can only cure players that are online!");
			        return true;
			      }
			      if (!(target instanceof Player)) {
			        return true;
			      }
			      // Infection is recorded by UUID through setVampire, the same key the "Vampires"
			      // list is checked against.
			      String tvampire = target.getUniqueId().toString();
			      if (!VampirismMain.config.getStringList("Vampires").contains(tvampire)) {
			        VampirismMain.setVampire(tvampire);
			        player.sendMessage("You have infected the player.");
			        target.sendMessage("You have been infected with Vampirism.");
			        return true;
			      }
			    }
			// Cure undoes everything the toggles set up: the five power memberships, keyed by the
			// target's name, the trail task and the four potion effects, before the UUID leaves
			// the vampire list.
			if (cmd.getName().equalsIgnoreCase("vcure") && (player.hasPermission("vampirism.admin")))
			    {
			      if (args.length <= 0) {
			        player.sendMessage("You must supply a name!");
			        return true;
			      }
			      Player target = Bukkit.getServer().getPlayer(args[0]);
			      if (target == null) {
			        sender.sendMessage("You can only cure players that are online!");
			        return true;
			      }
			      String tvampire = target.getUniqueId().toString();
			      String tname = target.getName();
			      if (!VampirismMain.config.getStringList("Vampires").contains(tvampire))
			      {
			        player.sendMessage(tname + " is not infected.");
			        return true;
			      }
				  this.plugin.jump.remove(tname);
			      this.plugin.speed.remove(tname);
			      this.plugin.nv.remove(tname);
			      this.plugin.glide.remove(tname);
			      this.plugin.trail.remove(tname);
			      Bukkit.getScheduler().cancelTask(taskID.getOrDefault(tname, 0));
			      target.removePotionEffect(PotionEffectType.JUMP);
			      target.removePotionEffect(PotionEffectType.SPEED);
			      target.removePotionEffect(PotionEffectType.NIGHT_VISION);
			      target.removePotionEffect(PotionEffectType.SLOW_FALLING);
			      VampirismMain.removeVampire(tvampire);
			      player.sendMessage("You have cured " + tname + ".");
			      target.sendMessage("You have been cured.");
			      return true;
			    }
			
			// Either vampirism.admin or operator status is enough to reload.
			if (cmd.getName().equalsIgnoreCase("vreload") && ((player.hasPermission("vampirism.admin"))||(player.isOp()))) {
		        // Replaces the static config objects with fresh copies from the plugin's files;
		        // later reads of config and recipe see the new values.
		        VampirismMain.config = YamlConfiguration.loadConfiguration(VampirismMain.vampirismconfig);
		        VampirismMain.recipe = YamlConfiguration.loadConfiguration(VampirismMain.vampirismrecipe);
		        player.sendMessage("You reloaded Vampirism.");
		    }
			if (cmd.getName().equalsIgnoreCase("vh")) {
			      // Page numbers are zero-based internally; with no argument page 0, the command
			      // list, is shown.
			      int pageNum = 0;
			      if (args.length == 1) {
			        try
			        {
			          // The argument "2" becomes 1 and shows the pros page; "5" becomes 4, so the
			          // header reads (5/3) and the default message follows.
			          pageNum = Integer.parseInt(args[0]) - 1;
			        }
			        catch (NumberFormatException x)
			        {
			          sender.sendMessage("The page '" + args[0] + "' is not valid");
			          // A non-number such as "abc" reports the bad page and returns false before
			          // any header is sent.
			          return false;
			        }
			      }
			      sender.sendMessage(ChatColor.AQUA + "______[" + ChatColor.YELLOW + "Vampires Help Menu (" + (pageNum + 1) + "/3)" + ChatColor.AQUA + "]______");
			      switch (pageNum)
			      {
			      case 0: 
			        sender.sendMessage(ChatColor.YELLOW + "(Commands)");
			        sender.sendMessage(ChatColor.AQUA + "- /vm = Opens Vampires abilities Menu.");
			        sender.sendMessage(ChatColor.AQUA + "- /vj = Toggles jump powers. (No fall damage when toggled on).");
			        sender.sendMessage(ChatColor.AQUA + "- /vs = Toggles speed powers.");
			        sender.sendMessage(ChatColor.AQUA + "- /vn = Toggles night vision powers.");
			        sender.sendMessage(ChatColor.AQUA + "- /vt = Toggles blood trail.");
			        sender.sendMessage(ChatColor.AQUA + "- /vg = Toggle gliding mode.");
			        sender.sendMessage(ChatColor.AQUA + "- /va or /vall = Toggles all powers (except blood trail).");
			        sender.sendMessage(ChatColor.AQUA + "- /vb or /vbite = Ability to bite someone to infect them with vampirism.");
			        break;
			      case 1: 
			        sender.sendMessage(ChatColor.YELLOW + "(Pros)");
			        sender.sendMessage(ChatColor.AQUA + "- Increased jump height and speed.");
			        sender.sendMessage(ChatColor.AQUA + "- Night vision ability.");
			        sender.sendMessage(ChatColor.AQUA + "- Blood trail.");
			        sender.sendMessage(ChatColor.AQUA + "- No fall damage. (When /vj or /va is enabled)");
			        sender.sendMessage(ChatColor.AQUA + "- No need for food. Feast on humans or friendly mobs for food and hearts.");
			        break;
			      case 2: 
			        sender.sendMessage(ChatColor.YELLOW + "(Cons)");
			        sender.sendMessage(ChatColor.AQUA + "- Vision and heart crumble in daylight.");
			        sender.sendMessage(ChatColor.AQUA + "- Full food bar doesn't fill hearts.");
			        sender.sendMessage(ChatColor.AQUA + "- Cannot use fire resistance potions.");
			        sender.sendMessage(ChatColor.AQUA + "- x2 fire damage modifier.");
			        sender.sendMessage(ChatColor.AQUA + "- Cure is extremely valuable.");
			        sender.sendMessage(ChatColor.YELLOW + "Written by Nightwarden");
			        sender.sendMessage(ChatColor.YELLOW + "https://plugins.example/members/nightwarden/");
			        break;
			      default: 
			        sender.sendMessage(ChatColor.YELLOW + "There is no information on this page!");
			      }
			    }
			if (cmd.getName().equalsIgnoreCase("vbite")) {
			      // Only players in the vampire list can bite; others get no message from this
			      // block.
			      if (VampirismMain.config.getStringList("Vampires").contains(bvampire))
			      {
			        if (args.length > 0)
			        {
			          Player target = Bukkit.getServer().getPlayer(args[0]);
			          if (target == null)
			          {
			            sender.sendMessage("You can only bite players that are online!");
			            return false;
			          }
			          // Maximum bite distance in blocks.
			          double radius = 2.0D;
			          String tvampire = target.getUniqueId().toString();
			          if (player != null)
			          {
			            // Cooldown in seconds between bites by the same player, read from the
			            // config on every bite.
			            int cooldown = VampirismMain.config.getInt("Request-cooldown");
			            if (this.plugin.vbite.containsKey(player.getName()))
			            {
			              // Converts both times to whole seconds: a last bite at 1,000,000 ms, a
			              // cooldown of 30 and a current time of 1,010,500 ms give 1000 + 30 -
			              // 1010 = 20 seconds left.
			              long diff = this.plugin.vbite.get(player.getName()) / 1000L + cooldown - System.currentTimeMillis() / 1000L;
			              if (diff > 0L)
			              {
			                player.sendMessage("You must wait " + diff + " seconds before biting another player.");
			                return false;
			              }
			            }
			            // Comparing squared distances against 2 * 2 = 4 avoids a square root; the
			            // target must be strictly closer than 2 blocks.
			            if (player.getLocation().distanceSquared(target.getLocation()) >= radius * radius)
			            {
			              player.sendMessage("You must be near a player to bite them.");
			              return false;
			            }
			          }
			          // Lifetime of a bite request in seconds; it becomes ticks below by
			          // multiplying by 20.
			          long keepAlive = VampirismMain.config.getInt("biterequestlasthowlong");
			          if (target == player)
			          {
			            sender.sendMessage("You can't bite yourself!");
			            return true;
			          }
			          if (!(target instanceof Player)) {
			            return false;
			          }
			          if (!VampirismMain.config.getStringList("Vampires").contains(tvampire)) {
			            // The request is recorded before the expiry task is scheduled, so
			            // killRequest finds it when the timer fires.
			            sendRequest(player, target);
			            // the bite request expires after the configured number of seconds
			            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
			            {
			              public void run()
			              {
			                // Keyed by the target's name; if the target has already accepted or
			                // denied, the entry is gone and this does nothing.
			                killRequest(target.getName());
			              }
			            },  keepAlive * 20L);
			            // The cooldown clock starts only once a bite request has actually been
			            // sent, so a rejected attempt (too far, self, already a vampire) costs
			            // nothing.
			            this.plugin.vbite.put(player.getName(), System.currentTimeMillis());
			          } else if (VampirismMain.config.getStringList("Vampires").contains(tvampire)) {
			            sender.sendMessage("You can't infect another vampire!");
			            return false;
			          }
			        }
			        else if (args.length == 0)
			        {
			          player.sendMessage("Attempt to infect a player as a vampire.");
			          player.sendMessage("/vbite <player>");
			        }
			        else if (!player.hasPermission("vampirism.infected"))
			        {
			          player.sendMessage("You must be a vampire to infect someone!");
			        }
			      }
			}
			if (cmd.getName().equalsIgnoreCase("vaccept")) {
			      if (player != null)
			      {
			        if (!this.plugin.currentRequest.containsKey(player.getName()))
			        {
			          sender.sendMessage("You have not been bitten!");
			          return false;
			        }
			        // The stored value is the biter's name; the entry is removed before the online
			        // check, so a request from an offline infector is still used up.
			        Player infector = this.plugin.getServer().getPlayer(this.plugin.currentRequest.get(player.getName()));
			        this.plugin.currentRequest.remove(player.getName());
			        if (infector == null)
			        {
			          sender.sendMessage("Your infector is offline!");
			          return false;
			        }
			        // The accepting player's own UUID is added to the vampire list.
			        VampirismMain.setVampire(bvampire);
			        Location tloc = player.getLocation();
			        // 100 dragon breath particles spread 0.9 blocks each way mark the infection at
			        // the player's position.
			        player.getWorld().spawnParticle(Particle.DRAGON_BREATH, tloc, 100, 0.9D, 0.9D, 0.9D, 0.9D);
			        player.getWorld().playEffect(tloc, Effect.GHAST_SHRIEK, 10);
			        player.sendMessage(ChatColor.GRAY + "You've been infected! Type /vh to get your vampires info.");
			        infector.sendMessage(ChatColor.GRAY + "Infecting...");
			      }
			      return true;
			}
			if (cmd.getName().equalsIgnoreCase("vdeny") && 
				      (player != null))
				    {
				      if (!this.plugin.currentRequest.containsKey(player.getName()))
				      {
				        sender.sendMessage("You have not been bitten!");
				        return false;
				      }
				      // Same lookup as /vaccept: the pending entry is consumed whether or not the
				      // biter is still online.
				      Player reject = Bukkit.getServer().getPlayer(this.plugin.currentRequest.get(player.getName()));
				      this.plugin.currentRequest.remove(player.getName());
				      if (reject != null)
				      {
				        reject.sendMessage(ChatColor.RED + player.getName() + " refused your infection!");
				        player.sendMessage(ChatColor.GRAY + reject.getName() + "'s infection was refused!");
				        return true;
				      }
				    }
			return true;
		}
		return false;
	}

	/**
	 * Drops the pending bite for the recipient named by key and tells the biter, if online, that
	 * it expired; returns true only if a request was still pending.
	 */
	public boolean killRequest(String key)
	{
	    if (this.plugin.currentRequest.containsKey(key))
	    {
	      Player ignored = this.plugin.getServer().getPlayer(this.plugin.currentRequest.get(key));
	      if (ignored != null) {
	        ignored.sendMessage(ChatColor.RED + "Your bite didn't seem to infect this person. Time has passed and they have healed.");
	      }
	      this.plugin.currentRequest.remove(key);
	      return true;
	    }
	    return false;
	}
	/**
	 * Tells the biter, then sends the recipient the bite message, adding the /vaccept and /vdeny
	 * instructions only when the recipient lacks the gvampirism.vampire permission. The map put at
	 * the end replaces any earlier pending bite on the same recipient, so only the latest biter
	 * can be accepted.
	 */
	public void sendRequest(Player sender, Player recipient)
	{
	    sender.sendMessage("Biting " + recipient.getName() + " to infect...");
	    String sendbiteaccept = "";
	    String sendbitedeny = "";
	    if (!recipient.hasPermission("gvampirism.vampire")) {
	      sendbiteaccept = " To accept the infection, type " + ChatColor.RED + "/vaccept" + ChatColor.RESET + ".";
	    } else {
	      sendbiteaccept = "";
	    }
	    if (!recipient.hasPermission("gvampirism.vampire")) {
	      sendbitedeny = " To deny the infection, type " + ChatColor.RED + "/vdeny" + ChatColor.RESET + ".";
	    } else {
	      sendbitedeny = "";
	    }
	    recipient.sendMessage(ChatColor.RED + sender.getName() + ChatColor.RESET + " has bit you! Will you become infected?" + sendbiteaccept + sendbitedeny);
	    // Key is the recipient's name and value the biter's name, matching how /vaccept, /vdeny
	    // and killRequest read it.
	    this.plugin.currentRequest.put(recipient.getName(), sender.getName());
	}
}
