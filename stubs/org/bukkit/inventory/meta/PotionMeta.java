// Stand-in for the Bukkit API (not served here): a potion's base type; custom effects are not kept.
package org.bukkit.inventory.meta;

import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;

public class PotionMeta extends ItemMeta {
	private PotionData base = new PotionData(PotionType.WATER);

	public PotionData getBasePotionData() { return base; }
	public void setBasePotionData(PotionData data) { base = data; }
	/**
	 * Always false here, unlike Bukkit.
	 */
	public boolean hasCustomEffect(PotionEffectType type) { return false; }
}
