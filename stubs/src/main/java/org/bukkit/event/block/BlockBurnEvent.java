// Stand-in for Bukkit's BlockBurnEvent: a block about to burn.
package org.bukkit.event.block;

import org.bukkit.event.Event;

public class BlockBurnEvent extends Event {
}
