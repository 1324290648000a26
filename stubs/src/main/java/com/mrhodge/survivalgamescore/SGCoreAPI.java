// Stand-in for SurvivalGamesCore's API object, which a plugin hooking into SurvivalGamesCore creates.
package com.mrhodge.survivalgamescore;

import org.bukkit.plugin.java.JavaPlugin;

public class SGCoreAPI {
	public SGCoreAPI(JavaPlugin plugin) {
	}
}
