// Stand-in for Bukkit's HumanEntity: a named player body with its own permissions, inventory and open inventory.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity implements CommandSender {
	private final String name;
	private final Collection<String> permissions;
	private final PlayerInventory inventory = new PlayerInventory();
	private Inventory open;

	public HumanEntity(String name, Collection<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		// True only for nodes given at join; unlike Bukkit, no permission defaults or operator
		// status count.
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		Bukkit.getServer().log("[" + name + "] " + message);
	}

	public void openInventory(Inventory inv) {
		open = inv;
		Bukkit.getServer().log(name + " opened " + inv.getName());
	}

	public void closeInventory() {
		if (open != null) Bukkit.getServer().log(name + " closed " + open.getName());
		open = null;
	}

	public Inventory getOpenInventory() {
		return open;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/** Slot 0 is the hand. */
	public ItemStack getItemInHand() {
		return inventory.getItem(0) == null ? new ItemStack(Material.AIR) : inventory.getItem(0);
	}
}
