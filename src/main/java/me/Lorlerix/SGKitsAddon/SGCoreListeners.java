/*
 * Links SurvivalGamesCore's game phases to the kit menu: pre-game sets plugin.canChoosekit, then
 * about a second later opens the menu and hands every online player a green "Kit Selector"
 * emerald; game start clears the flag, closes menus and takes emeralds away. Crate filling is
 * redone here by placing the event's items into random slots of the crate.
 */
package me.Lorlerix.SGKitsAddon;

import com.mrhodge.survivalgamescore.events.AddItemsToCrateEvent;
import com.mrhodge.survivalgamescore.events.StartGameEvent;
import com.mrhodge.survivalgamescore.events.StartPreGameEvent;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class SGCoreListeners implements Listener{
	private Main plugin;
	 
    public SGCoreListeners(Main plugin) {
      this.plugin = plugin;
    }
    
    @EventHandler
    public void onStartPreGame(StartPreGameEvent e){
      plugin.canChoosekit = true;
      // Runs 20 ticks later; the emerald's green "Kit Selector" name is exactly what
      // BukkitListeners checks before opening the menu.
      new BukkitRunnable(){
		public void run() {
			ItemStack is = new ItemStack(Material.EMERALD);
		        	ItemMeta im = is.getItemMeta();
		        	im.setDisplayName(ChatColor.GREEN + "Kit Selector");
		        	is.setItemMeta(im);
			for(Player p : Bukkit.getOnlinePlayers()) {
				p.openInventory(plugin.getInventory(p));
				p.getInventory().addItem(is);
				p.sendMessage(ChatColor.GRAY + "Don't forget to chose a kit! Use /changekit to select one or change kit after you chose one.");
			}
		}
      }.runTaskLater(plugin, 20);
    	}
    
    @EventHandler
    public void onGameStart(StartGameEvent e){
      plugin.canChoosekit = false;
    	  for(Player p : Bukkit.getOnlinePlayers()){
    		  p.closeInventory();
    		  // This removes every emerald stack, not only the selector.
    		  p.getInventory().remove(Material.EMERALD);
    	  }
    }
    
    @EventHandler
    public void onItemsAddToCrate(AddItemsToCrateEvent e){
    	// The item list is read before the crate is cleared, so the items are then placed again
    	// here.
    	List<ItemStack> items = e.getItems();
      e.getInventory().clear();
    	Random r = new Random();
    	for(ItemStack is : items){
    		// Each item lands in a random empty slot, or in any random slot once the crate is full.
    		int slot;
    		// In a 27-slot crate, random slots are drawn until an empty one turns up; once
    		// firstEmpty is -1 the first draw is used and overwrites that slot.
    		do slot = r.nextInt(e.getInventory().getSize());
    		while(e.getInventory().getItem(slot) != null && e.getInventory().firstEmpty() != -1);
    		e.getInventory().setItem(slot, is);
    	}
    	e.setCancelled(true);
    }
}
