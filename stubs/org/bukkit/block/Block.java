// Stand-in for the Bukkit API (not served here): one block of a world.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() { return world.getType(x, y, z); }

	// 15 under open sky, one less for each water block above, 0 under anything else.
	public byte getLightFromSky() {
		int light = 15;
		for (int above = y + 1; above < world.getMaxHeight(); above++) {
			Material type = world.getType(x, above, z);
			if (type == Material.WATER) light--;
			else if (type != Material.AIR) return 0;
		}
		return (byte) Math.max(0, light);
	}
}
