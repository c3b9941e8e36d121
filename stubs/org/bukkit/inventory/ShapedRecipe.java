// Stand-in for the Bukkit API (not served here): a 3x3 crafting recipe, one letter a slot.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe {
	private final ItemStack result;
	private final Map<Character, Material> ingredients = new HashMap<>();
	private String[] shape;

	public ShapedRecipe(ItemStack result) { this.result = result; }

	public ItemStack getResult() { return result; }
	public String[] getShape() { return shape; }
	public Map<Character, Material> getIngredientMap() { return ingredients; }

	public ShapedRecipe shape(String... rows) {
		shape = rows;
		return this;
	}

	public ShapedRecipe setIngredient(char key, Material ingredient) {
		ingredients.put(key, ingredient);
		return this;
	}
}
