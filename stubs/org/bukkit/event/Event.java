// Stand-in for the Bukkit API (not served here): an event that handlers may cancel.
package org.bukkit.event;

public class Event {
	/**
	 * Every event can be cancelled here; in Bukkit only Cancellable ones can.
	 */
	private boolean cancelled;

	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
