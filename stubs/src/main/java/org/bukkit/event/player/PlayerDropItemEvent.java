// Stand-in for Bukkit's PlayerDropItemEvent: a player about to drop an item.
package org.bukkit.event.player;

import org.bukkit.event.Event;

public class PlayerDropItemEvent extends Event {
}
