// Stand-in for the Bukkit API (not served here): a player, told things on the console.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends LivingEntity {
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	private final PlayerInventory inventory = new PlayerInventory();
	private InventoryView openView;
	private boolean op, sneaking;
	private int foodLevel = 20;

	// An offline-mode server derives the id from the name alone.
	public Player(String name, Location location) {
		super(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
	}

	@Override
	public void sendMessage(String message) { System.out.println("[" + getName() + "] " + ChatColor.stripColor(message)); }

	/**
	 * Ops hold every permission and others none; Bukkit also weighs permission defaults and
	 * attachments.
	 */
	public boolean hasPermission(String permission) { return op; }
	public boolean isOp() { return op; }
	public void setOp(boolean op) { this.op = op; }
	public boolean isSneaking() { return sneaking; }
	public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
	public int getFoodLevel() { return foodLevel; }
	public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
	public PlayerInventory getInventory() { return inventory; }
	/**
	 * Ignores sneaking, which lowers Bukkit's eye height.
	 */
	public Location getEyeLocation() { return new Location(getWorld(), getLocation().getX(), getLocation().getY() + 1.62, getLocation().getZ()); }

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
	public Collection<PotionEffect> getActivePotionEffects() { return effects.values(); }

	public InventoryView openInventory(Inventory inventory) {
		openView = new InventoryView(inventory);
		System.out.println(getName() + " opened " + ChatColor.stripColor(inventory.getTitle()));
		return openView;
	}

	/**
	 * Null when nothing is open here, whereas Bukkit returns a view of the player's own inventory.
	 */
	public InventoryView getOpenInventory() { return openView; }

	public void closeInventory() {
		if (openView != null) System.out.println(getName() + " closed " + ChatColor.stripColor(openView.getTitle()));
		openView = null;
	}
}
