// Stand-in for SurvivalGamesCore's event that hands the items drawn for a crate, before they go in.
package com.mrhodge.survivalgamescore.events;

import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class AddItemsToCrateEvent extends Event {
	private final List<ItemStack> items;
	private final Inventory inventory;

	public AddItemsToCrateEvent(List<ItemStack> items, Inventory inventory) {
		this.items = items;
		this.inventory = inventory;
	}

	public List<ItemStack> getItems() {
		return items;
	}

	public Inventory getInventory() {
		return inventory;
	}
}
