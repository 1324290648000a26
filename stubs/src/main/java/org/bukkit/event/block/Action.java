// Stand-in for Bukkit's Action: how a player interacted.
package org.bukkit.event.block;

public enum Action {
	PHYSICAL, RIGHT_CLICK_AIR
}
