// Stand-in for Bukkit's Material: the item types the plugin, the console and the tests name.
package org.bukkit;

public enum Material {
	AIR, STONE, DEAD_BUSH, EMERALD, BREAD, DIAMOND_SWORD, IRON_HELMET, IRON_CHESTPLATE
}
