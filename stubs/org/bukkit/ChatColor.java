// Stand-in for the Bukkit API (not served here): chat colour codes.
package org.bukkit;

public enum ChatColor {
	RED('c'), AQUA('b'), YELLOW('e'), GRAY('7'), RESET('r');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "\u00a7" + code; }

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		// Code letters keep their case here; Bukkit lowercases them.
		return text.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}

	public static String stripColor(String text) { return text == null ? null : text.replaceAll("\u00a7.", ""); }
}
