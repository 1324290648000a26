// Stand-in for Bukkit's Player: a HumanEntity with a food level.
package org.bukkit.entity;

import java.util.Collection;

public class Player extends HumanEntity {
	private int foodLevel = 20;

	public Player(String name, Collection<String> permissions) {
		super(name, permissions);
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}
}
