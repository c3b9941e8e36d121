// Stand-in for the Bukkit API (not served here): a player clicks a slot of the inventory open before them.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final InventoryView view;
	private final Player whoClicked;
	private final int slot;

	public InventoryClickEvent(InventoryView view, Player whoClicked, int slot) {
		this.view = view;
		this.whoClicked = whoClicked;
		this.slot = slot;
	}

	public Player getWhoClicked() { return whoClicked; }
	public InventoryView getView() { return view; }
	public Inventory getInventory() { return view.getTopInventory(); }
	public Inventory getClickedInventory() { return slot >= 0 && slot < getInventory().getSize() ? getInventory() : null; }
	public ItemStack getCurrentItem() { return getClickedInventory() == null ? null : getInventory().getItem(slot); }
}
