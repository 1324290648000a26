// Stand-in for Bukkit's PlayerInventory: 36 slots, slot 0 the hand, and 4 armor slots.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
	private ItemStack[] armor = new ItemStack[4];

	public PlayerInventory() {
		super(36, "Inventory");
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	public void setContents(ItemStack[] contents) {
		items = Arrays.copyOf(contents, items.length);
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void setArmorContents(ItemStack[] contents) {
		armor = Arrays.copyOf(contents, armor.length);
	}

	public void addItem(ItemStack item) {
		int slot = firstEmpty();
		// Puts the item whole into the first empty slot, without Bukkit's stacking or returned
		// leftovers.
		if (slot >= 0) items[slot] = item;
	}

	public void remove(Material type) {
		for (int i = 0; i < items.length; i++)
			if (items[i] != null && items[i].getType() == type) items[i] = null;
	}
}
