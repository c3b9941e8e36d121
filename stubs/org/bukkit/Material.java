// Stand-in for the Bukkit API (not served here): the materials that the plug-in and the console name.
package org.bukkit;

public enum Material {
	AIR, STONE, WATER, STICK, DIAMOND, TOTEM_OF_UNDYING, GHAST_TEAR, EMERALD, SLIME_BLOCK, COMPASS, POTION, REDSTONE,
	BREAD(true), APPLE(true), COOKED_BEEF(true);

	private final boolean edible;

	Material() { this(false); }
	Material(boolean edible) { this.edible = edible; }

	public boolean isEdible() { return edible; }

	public static Material getMaterial(String name) {
		for (Material material : values()) if (material.name().equals(name)) return material;
		return null;
	}
}
