// Stand-in for Bukkit's BukkitRunnable: a task the server runs after some ticks of its clock.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskLater(JavaPlugin plugin, long ticks) {
		Bukkit.getServer().schedule(this, ticks);
	}
}
