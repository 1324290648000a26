/*
 * Keeps kits in the config under "kits.<name>" (saved armor and inventory, a menu icon as
 * "MATERIAL:durability", a menu slot and lore), builds the kit chest menu from them, and equips
 * players with a chosen kit. onEnable always registers the click and interact listeners, but
 * creates the core API and registers the game-phase listeners only when SurvivalGamesCore is
 * loaded. The canChoosekit flag is shared: SGCoreListeners sets it at pre-game and clears it at
 * game start, while /changekit, the emerald selector and drop cancelling read it. Every kit lookup
 * reads the config anew, so config edits take effect on the next menu or command.
 */
package me.Lorlerix.SGKitsAddon;

import com.mrhodge.survivalgamescore.SGCoreAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{ 
	SGCoreAPI SGCoreAPI;
	/**
	 * Starts false, and only SGCoreListeners sets it, so without SurvivalGamesCore the selector
	 * and /changekit never open the menu.
	 */
	boolean canChoosekit;
	/**
	 * Player name mapped to the millisecond time of the last successful /feed; held only in
	 * memory.
	 */
	HashMap<String, Long> coolDowns = new HashMap<String, Long>();
	public final static String prefix = ChatColor.WHITE + "[" + ChatColor.AQUA + "SGKits" + ChatColor.WHITE + "] "; 

	  public void onEnable(){
	    saveDefaultConfig ();
	    PluginManager pm = this.getServer().getPluginManager();
	    Bukkit.getServer().getPluginManager().registerEvents(new BukkitListeners(this), this);
	    if (pm.getPlugin("SurvivalGamesCore") != null) {
			setSGCoreAPI(new SGCoreAPI(this));
			Bukkit.getServer().getPluginManager().registerEvents(new SGCoreListeners(this), this);
		}
	  }

	public SGCoreAPI getSGCoreAPI() {
		return SGCoreAPI;
	}

	public void setSGCoreAPI(SGCoreAPI sGCoreAPI) {
		SGCoreAPI = sGCoreAPI;
	}
	  
	  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
			
			 if (cmd.getName().equalsIgnoreCase("feed")) {
				 if(!(sender instanceof Player)){
				      sender.sendMessage(prefix + "Not for Concole");
				      return false;
				    }
				 Player player = (Player)sender;
				 // 999 means no feed permission was found. The loop checks sg.feed.min0 up to
				 // sg.feed.min10 and stops at the lowest match, which becomes the cooldown in
				 // minutes; a player with min3 and min5 gets 3.
				 int lowestmin = 999;
				 for(int i = 0; i <= 10; i++){
					 if(player.hasPermission("sg.feed.min" + i)){
						 lowestmin = i;
						 break;
					 }
				 }
				 if(lowestmin == 999){
					 sender.sendMessage(ChatColor.RED + "You don't have permission to feed yourself!");
					 return false;
				 }
				 // With lowestmin 3 and a last feed at time t, feeding is refused until t + 180000
				 // ms; min0 gives no cooldown because t + 0 is never after the current time.
				 if(coolDowns.containsKey(player.getName()) && coolDowns.get(player.getName()) + (lowestmin*60*1000) > System.currentTimeMillis()){
						long delay =coolDowns.get(player.getName()) + (lowestmin*60*1000) - System.currentTimeMillis();
						// For a delay of 125400 ms, secleft is 125 % 60 = 5 and minuteleft is 2,
						// giving "You have to wait 2 minutes and 5 more seconds!".
						int secleft = (int) (delay  / 1000) % 60;
						int minuteleft = (int) ((delay/1000.0) / 60);
						sender.sendMessage(ChatColor.RED + "You have to wait " + (minuteleft==0 ? "" : (minuteleft==1 ? minuteleft + " minute" + (secleft==0 ? "" : " and ") : minuteleft + " minutes" + (secleft==0 ? "" : " and "))) + (secleft==0 ? "!" : secleft + (secleft==1 ? " more second!" : " more seconds!")));
						return false;
					}
				 // The time is stored only after all checks pass, so refused attempts don't
				 // restart the cooldown.
				 coolDowns.put(player.getName(), System.currentTimeMillis());
				 player.setFoodLevel(20);
				 sender.sendMessage(ChatColor.GRAY + "You have been fed!");
				 return true;
			 }
			 if (cmd.getName().equalsIgnoreCase("changekit")) {
			      if(!(sender instanceof Player)){
			        sender.sendMessage(prefix + "Not for Concole");
			        return false;
			      }
			      Player player = (Player)sender;
			      if(canChoosekit) player.openInventory(getInventory(player));
			      else player.sendMessage(ChatColor.RED + "You cannot change kit when the game has (not) started.");
			      return true;
			    }
			    if (cmd.getName().equalsIgnoreCase("sgkits")) {
			      if (args.length == 0) {
			        sender.sendMessage(prefix + "Available subcommands: reload, addkit, removekit, getkit, setitem, setmaxsize, setslot, openmenu");
			        return true;
			      }
			      if (args[0].equalsIgnoreCase("removekit"))
			      {
			        if (args.length != 2)
			        {
			          sender.sendMessage(prefix + "You need to add " + "<kitname> argument after removekit");
			          return true;
			        }
			        // Config keys keep the case they were saved with; this loop finds the key
			        // matching the argument ignoring case, so "removekit archer" removes "Archer".
			        // An empty result means not found.
			        String correctCase = "";
			        for (String s : getConfig().getConfigurationSection("kits.").getKeys(false))
			        {
			          if (s.equalsIgnoreCase(args[1])) {
			            correctCase = s;
			          }
			        }
			        if (correctCase != "")
			        {
			          // Setting the path to null deletes the kit's whole section: armor,
			          // inventory, icon, slot and lore.
			          getConfig().set("kits." + correctCase, null);
			          saveConfig();
			          sender.sendMessage(prefix + "Removed kit!");
			        }
			        else
			        {
			          sender.sendMessage(prefix + "Couldn't remove kit, not found!");
			        }
			        return true;
			      }
			      if (args[0].equalsIgnoreCase("setslot"))
			      {
			        if (args.length != 3)
			        {
			          sender.sendMessage(prefix + "You need to add " + "<kitname> and <slot> argument after setslot");
			          return true;
			        }
			        String correctCase = "";
			        for (String s : getConfig().getConfigurationSection("kits.").getKeys(false))
			        {
			          if (s.equalsIgnoreCase(args[1])) {
			            correctCase = s;
			          }
			        }
			        // The slot is not range-checked here; getInventory skips any kit whose slot is
			        // negative or not below "size".
			        int slot = 0;
			        try 
			        {
			          slot = Integer.parseInt(args[2]);
			        }
			        catch (Exception e)
			        {
			          sender.sendMessage(prefix + "Couldn't parse int " + args[2]);
			          return false;
			        }
			        if (correctCase != "")
			        {
			          getConfig().set("kits." + correctCase + ".slot", slot);
			          saveConfig();
			          sender.sendMessage(prefix + "Changed slot to " + slot + "!");
			        }
			        else
			        {
			          sender.sendMessage(prefix + "Couldn't set slot, kit not found!");
			        }
			        return true;
			      }
			      if (args[0].equalsIgnoreCase("setmaxsize"))
			      {
			        if (args.length != 2)
			        {
			          sender.sendMessage(prefix + "You need to add " + "<max> argument after setmaxsize");
			          return true;
			        }
			        int size = 0;
			        try
			        {
			          size = Integer.parseInt(args[1]);
			        }
			        catch (Exception e)
			        {
			          sender.sendMessage(prefix + "Couldn't parse int " + args[1]);
			          return false;
			        }
			        // Chest inventories come in one to six rows of nine, so the size must be a
			        // multiple of 9 from 9 to 54, such as 27.
			        if (size % 9 != 0 || size < 9 || size > 54)
			        {
			          sender.sendMessage(prefix + size + " has to be a multiplication of 9 from 9 to 54!");
			          return false;
			        }
			        // Lowering the size hides kits whose slot is now outside the menu until their
			        // slot is changed.
			        getConfig().set("size", size);
			        saveConfig();
			        sender.sendMessage(prefix + "Changed size to " + size + "!");
			        return true;
			      }
			      if (args[0].equalsIgnoreCase("reload"))
			      {
			        reloadConfig();
			        sender.sendMessage(prefix + "Reloaded config!");
			        return true;
			      }
			      else
			      {
			        // Every subcommand below needs a player's inventory or hand; an unknown
			        // subcommand from a player falls through to the final return false.
			        if (!(sender instanceof Player))
			        {
			          sender.sendMessage(prefix + "Available subcommands for concole: reload, removekit, setslot, setmaxsize");
			          return false;
			        }

			        Player player = (Player)sender;
			        if (args[0].equalsIgnoreCase("addkit"))
			        {
			          if (args.length != 3)
			          {
			            sender.sendMessage(prefix + "You need to add " + "<kitname> and <slot number> argument after addkit");
			            return true;
			          }
			          // The taken-name check ignores case but only rejects an existing key that
			          // has a slot value.
			          if (getConfig().getConfigurationSection("kits") != null) {
			            for (String s : getConfig().getConfigurationSection("kits.").getKeys(false)) {
		            	  if (s.equalsIgnoreCase(args[1]) && getConfig().get("kits." + s + ".slot", null) != null) {
                              sender.sendMessage(
                                      prefix + "This kit name is already taken, use /sgkits removekit to remove it");
                                return true;
                            }
                        }
                    }
			          int i = 0;
			          try
			          {
			            i = Integer.parseInt(args[2]);
			          }
			          catch (Exception e)
			          {
			            sender.sendMessage(prefix + "Couldn't parse int " + args[2]);
			            return false;
			          }
			          // Snapshots the sender's current armor and inventory; the config stores them
			          // as ItemStack lists that giveKit reads back.
			          ItemStack[] armorArray = player.getInventory().getArmorContents();
			          ItemStack[] invArray = player.getInventory().getContents();
			          List<String> stringlist = new ArrayList<String>();
			          stringlist.add(" ");
			          // The key uses the argument exactly as typed, which decides the display name
			          // and the permission node; the icon starts as "DEAD_BUSH:0" and the lore as
			          // one blank line until edited.
			          getConfig().set("kits." + args[1] + ".armor", Arrays.asList(armorArray));
			          getConfig().set("kits." + args[1] + ".inv", Arrays.asList(invArray));
			          getConfig().set("kits." + args[1] + ".item", "DEAD_BUSH:0");
			          getConfig().set("kits." + args[1] + ".slot", i);
			          getConfig().set("kits." + args[1] + ".lore", stringlist);
			          saveConfig();
			          sender.sendMessage(prefix + "Saved kit! Don't forget to set item.");
			          sender.sendMessage(prefix + "    Permission node: sgkits." + args[1].toLowerCase());
			          sender.sendMessage(prefix + "    Display name: " + args[1].replaceAll("_", " "));
			          sender.sendMessage(prefix + "REMEMBER: slots starts with 0 from the top left corner. So first row is from 0-8, second row 9-17, etc.");
			          return true;
			        }
			        if (args[0].equalsIgnoreCase("getkit"))
			        {
			          if (args.length != 2)
			          {
			            sender.sendMessage(prefix + "You need to add " + "<kitname> argument after getkit");
			            return true;
			          }
			          String correctCase = "";
			          for (String s : getConfig().getConfigurationSection("kits.").getKeys(false))
			          {
			            if (s.equalsIgnoreCase(args[1])) {
			              correctCase = s;
			            }
			          }
			          if (correctCase != "")
			          {
			            giveKit(correctCase, player);
			          }
			          else
			          {
			            sender.sendMessage(prefix + "Couldn't find that kit!");
			          }
			          return true;
			        }
			        if (args[0].equalsIgnoreCase("setitem"))
			        {
			          if (args.length != 2)
			          {
			            sender.sendMessage(prefix + "You need to add " + "<kitname> argument after setitem");
			            return true;
			          }
			          String correctCase = "";
			          for (String s : getConfig().getConfigurationSection("kits.").getKeys(false))
			          {
			            if (s.equalsIgnoreCase(args[1])) {
			              correctCase = s;
			            }
			          }
			          Material mat = player.getItemInHand().getType();
			          if (correctCase != "")
			          {
			            // Saved as "MATERIAL:durability", e.g. "DIAMOND_SWORD:0", the format
			            // getKitItemForPlayerAndKit splits on the colon.
			            getConfig().set("kits." + correctCase + ".item", mat.toString() + ":" + player.getItemInHand().getDurability());
			            saveConfig();
			            sender.sendMessage(prefix + "Changed item to " + mat + "!");
			          }
			          else
			          {
			            sender.sendMessage(prefix + "Couldn't set item, kit not found!");
			          }
			          return true;
			        }
			        if (args[0].equalsIgnoreCase("openmenu")) {
			          // Unlike /changekit, this subcommand opens the menu whatever canChoosekit
			          // holds.
			          player.openInventory(getInventory(player));
			          return true;
			        }
			      }
			    }
			    // Returning false lets Bukkit show the command's usage text.
			    return false;
			  }
	
	/**
	 * Builds a fresh menu on every call. Kits whose slot is negative or not below "size" are left out.
	 */
	public Inventory getInventory(HumanEntity player){
		// The title carries color codes; BukkitListeners strips them and compares with "Kit
		// Selector" ignoring case to recognise clicks in this menu. The size must be a multiple of
		// 9, which setmaxsize enforces.
		Inventory inv = Bukkit.createInventory(player, getConfig().getInt("size"), ChatColor.DARK_AQUA + "" + ChatColor.UNDERLINE + "Kit Selector");
		  for(String kit : getConfig().getConfigurationSection("kits.").getKeys(false)){
			  if(getConfig().getInt("kits." + kit + ".slot") >= 0 && getConfig().getInt("kits." + kit + ".slot") < getConfig().getInt("size")) inv.setItem(getConfig().getInt("kits." + kit + ".slot"), getKitItemForPlayerAndKit(kit, player));
		  }
		  return inv;
	}
	
	private ItemStack getKitItemForPlayerAndKit(String kit, HumanEntity player) {
	// "DIAMOND_SWORD:0" splits into the material name, resolved by Material.valueOf, and the
	// durability 0.
	String[] splittedValue = getConfig().getString("kits." + kit + ".item").split(":");
	String material = splittedValue[0].trim();
	short durability = Short.parseShort(splittedValue[1].trim());
	ItemStack is = new ItemStack(Material.valueOf(material));
	is.setDurability(durability);
	ItemMeta im = is.getItemMeta();
// Air, an icon set from an empty hand, has no meta and shows as an empty slot.
if(im == null) return is;
	// Green means the player has "sgkits." plus the lowercased key; BukkitListeners gives a kit
	// only when the name contains the green code, so a red entry just sends the donate message.
	// "Iron_Man" shows as "Iron Man", and the listener turns the stripped name back into
	// "Iron_Man".
	if(!player.hasPermission("sgkits." + kit.toLowerCase())) im.setDisplayName(ChatColor.RED + kit.replaceAll("_", " "));
	else im.setDisplayName(ChatColor.GREEN + kit.replaceAll("_", " "));
	List<String> stringlist = new ArrayList<String>();
	// Lore lines may use & color codes, so "&aFast" shows as green "Fast".
	for(String s : getConfig().getStringList("kits." + kit + ".lore")) stringlist.add(ChatColor.translateAlternateColorCodes('&', s));
	im.setLore(stringlist);
	is.setItemMeta(im);
	return is;
	}
	
	  @SuppressWarnings("unchecked")
	  public void giveKit(String kitname, Player p) {
	    // Clearing first removes everything the player carried, the emerald selector included,
	    // before the saved contents are written. kitname must match the config key's case, as the
	    // menu names do since they come from the keys.
	    p.getInventory().clear();
	    List<ItemStack> invList = (List<ItemStack>)getConfig().get("kits." + kitname + ".inv");
	    p.getInventory().setContents(invList.toArray(new ItemStack[0]));
	    List<ItemStack> armorList = (List<ItemStack>)getConfig().get("kits." + kitname + ".armor");
	    p.getInventory().setArmorContents(armorList.toArray(new ItemStack[0]));
	  }
}
