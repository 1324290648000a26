// Stand-in for SurvivalGamesCore's event at the start of the pre-game.
package com.mrhodge.survivalgamescore.events;

import org.bukkit.event.Event;

public class StartPreGameEvent extends Event {
}
