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

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public void clear() {
		items = new ItemStack[items.length];
	}
}
