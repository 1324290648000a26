// Stand-in for Bukkit's Inventory: a titled row of slots.
package org.bukkit.inventory;

public class Inventory {
	private final String name;
	ItemStack[] items;

	public Inventory(int size, String name) {
		this.name = name;
		items = new ItemStack[size];
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	/**
	 * An air stack stays and fills the slot here, unlike Bukkit, which empties it.
	 */
	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public int firstEmpty() {
		for (int i = 0; i < items.length; i++) if (items[i] == null) return i;
		return -1;
	}

	public void clear() {
		items = new ItemStack[items.length];
	}
}
