// Stand-in for SurvivalGamesCore's event at the start of the game.
package com.mrhodge.survivalgamescore.events;

import org.bukkit.event.Event;

public class StartGameEvent extends Event {
}
