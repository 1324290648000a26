// Stand-in for Bukkit's static entry point, answering for the one stand-in server that runs.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Inventory createInventory(HumanEntity holder, int size, String title) {
		return new Inventory(size, title);
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}
}
