// Stand-in for the Bukkit API (not served here): the world effect that the plug-in plays.
package org.bukkit;

public enum Effect {
	GHAST_SHRIEK
}
