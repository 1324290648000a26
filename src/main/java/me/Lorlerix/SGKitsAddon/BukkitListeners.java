package me.Lorlerix.SGKitsAddon;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Handles the kit selector emerald, clicks inside the selector menu, item drops during selection
 * and block burning.
 */
public class BukkitListeners implements Listener{
	private Main plugin;
	
	public BukkitListeners(Main plugin) {
		this.plugin = plugin;
	}
  
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		//if the action is physical (e.g. a pressure plate), we stop here.
		if (e.getAction() == Action.PHYSICAL)return;

		//if the player isn't holding anything, we stop here.
		if (e.getPlayer().getItemInHand() == null) return;

		ItemStack is = e.getPlayer().getItemInHand();
		//if the player isn't holding an emerald, we stop here
		if (is.getType() != Material.EMERALD) {
			return;
		}
		// if the item has no custom name, we stop here
		if (!is.getItemMeta().hasDisplayName()) return;
		// if the item has the wrong custom name, we stop here
		if (!is.getItemMeta().getDisplayName().equals(ChatColor.GREEN + "Kit Selector")) return;
		// Selection is only open between pre-game start and game start, so outside that window the
		// emerald does nothing.
		if(!plugin.canChoosekit) return;

		//we open an inventory for that player.
			e.getPlayer().openInventory(plugin.getInventory(e.getPlayer()));
		}

	@EventHandler
	public void onInventoryClickEvent(InventoryClickEvent e) {
		if (!(e.getWhoClicked() instanceof Player)) return;
		Player p = (Player) e.getWhoClicked();
		ItemStack clicked = e.getCurrentItem();
		Inventory inv = e.getView().getTopInventory();
		if (inv == null) return;
		// The menu title carries colour and underline codes, and stripping them lets the plain
		// "Kit Selector" match.
		if (!ChatColor.stripColor(inv.getName())
				.equalsIgnoreCase("Kit Selector"))
			return;
		else
			// cancels the event the player clicks in the kit selector
			e.setCancelled(true);
		// we stop here if nothing or air was clicked
		if (clicked == null) {
			return;
		}
		if (clicked.getType() == Material.AIR) {
			return;
		}

		if (clicked.hasItemMeta()) {
			if (!clicked.getItemMeta().hasDisplayName())
				return;
			// green names mark kits the player has permission for
			if (clicked.getItemMeta().getDisplayName()
					.contains(ChatColor.GREEN + "")) {
					// A name shown as "Iron Man" maps back to the config key "Iron_Man". Red
					// names, meaning no permission, go to the else branch.
					plugin.giveKit(ChatColor.stripColor(clicked.getItemMeta().getDisplayName()).replaceAll(" ", "_"), p);
					inv.clear();
					p.closeInventory();
			} else {
				p.sendMessage(ChatColor.RED + "You need to donate for this kit!");
			}

		}
		// cancels once more, not really needed
		e.setCancelled(true);
	}
	  @EventHandler
	  public void onDropItem(PlayerDropItemEvent e) {
	    // Drops are blocked only while kits can be chosen, which keeps the selector emerald in the
	    // inventory.
	    if(plugin.canChoosekit) e.setCancelled(true);
	  }
	  
	  @EventHandler
	  public void onBlockBurn(BlockBurnEvent e){
		  // Every block burn is cancelled, whether a game is running or not.
		  e.setCancelled(true);
	  }
}
