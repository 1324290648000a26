// Stand-in for the Bukkit server: loads plugin jars as a server does, then runs one console action a line
// (see README.md) and prints what the plugins did.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.mrhodge.survivalgamescore.events.AddItemsToCrateEvent;
import com.mrhodge.survivalgamescore.events.StartGameEvent;
import com.mrhodge.survivalgamescore.events.StartPreGameEvent;

public class Server {
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
	private final CommandSender console = message -> log("[console] " + message);
	private final File root;
	private final PrintStream out;
	private long clock;

	/** Loads a stand-in plugin named SurvivalGamesCore unless --no-sgcore is given, then each plugin jar named. */
	public Server(File root, PrintStream out, String... args) throws Exception {
		this.root = root;
		this.out = out;
		Bukkit.server = this;
		List<String> jars = new ArrayList<String>(Arrays.asList(args));
		if (!jars.remove("--no-sgcore")) enable("SurvivalGamesCore", new JavaPlugin());
		for (String jar : jars) load(new File(jar));
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), new PrintStream(System.out, true, "UTF-8"), args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.exec(line);
			} catch (Exception e) {
				server.log("error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
			}
		}
	}

	private void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> yml;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		for (Object command : ((Map<?, ?>) yml.get("commands")).keySet()) commands.put((String) command, plugin);
		enable((String) yml.get("name"), plugin);
	}

	private void enable(String name, JavaPlugin plugin) {
		plugin.init(this, new File(root, "plugins/" + name));
		pluginManager.plugins.put(name, plugin);
		plugin.onEnable();
		log("enabled " + name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void log(String line) {
		out.println(line);
	}

	public void schedule(Runnable task, long ticks) {
		// Keyed by the Runnable, so scheduling the same one again replaces its due tick instead of
		// adding a second run, unlike Bukkit's scheduler, where each call makes its own task.
		tasks.put(task, clock + ticks);
	}

	public void exec(String line) throws Exception {
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
		case "join":
			players.put(w[1], new Player(w[1], Arrays.asList(w).subList(2, w.length)));
			break;
		case "give":
			player(w[1]).getInventory().addItem(new ItemStack(Material.valueOf(w[2])));
			break;
		case "wear": {
			ItemStack[] armor = player(w[1]).getInventory().getArmorContents();
			armor[Arrays.asList(armor).indexOf(null)] = new ItemStack(Material.valueOf(w[2]));
			player(w[1]).getInventory().setArmorContents(armor);
			break;
		}
		case "interact":
			fire(new PlayerInteractEvent(player(w[1]), w.length > 2 ? Action.valueOf(w[2]) : Action.RIGHT_CLICK_AIR));
			break;
		case "click": {
			Player p = player(w[1]);
			Inventory top = p.getOpenInventory() == null ? p.getInventory() : p.getOpenInventory();
			fire(new InventoryClickEvent(p, new InventoryView(top), top.getItem(Integer.parseInt(w[2]))));
			break;
		}
		case "drop":
			fire(new PlayerDropItemEvent());
			break;
		case "burn":
			fire(new BlockBurnEvent());
			break;
		case "pregame":
			fire(new StartPreGameEvent());
			break;
		case "start":
			fire(new StartGameEvent());
			break;
		case "crate": {
			List<ItemStack> items = new ArrayList<ItemStack>();
			for (int i = 1; i < w.length; i++) items.add(new ItemStack(Material.valueOf(w[i])));
			Inventory crate = new Inventory(27, "Crate");
			fire(new AddItemsToCrateEvent(items, crate));
			show("crate", crate.getSize(), crate::getItem);
			break;
		}
		case "tick":
			for (int i = Integer.parseInt(w[1]); i > 0; i--) tick();
			break;
		case "show": {
			Player p = player(w[1]);
			log(p.getName() + " food " + p.getFoodLevel());
			show("inventory", p.getInventory().getSize(), p.getInventory()::getItem);
			ItemStack[] armor = p.getInventory().getArmorContents();
			show("armor", armor.length, i -> armor[i]);
			Inventory open = p.getOpenInventory();
			if (open != null) show(open.getName(), open.getSize(), open::getItem);
			break;
		}
		default:
			if (w[0].startsWith("/")) command(console, line.trim().substring(1));
			else if (w.length > 1 && w[1].startsWith("/")) command(player(w[0]), line.substring(line.indexOf('/') + 1));
			else log("unknown action: " + line);
		}
	}

	private Player player(String name) {
		Player p = players.get(name);
		if (p == null) throw new IllegalArgumentException("no player " + name);
		return p;
	}

	private void command(CommandSender sender, String typed) {
		String[] a = typed.trim().split("\\s+");
		JavaPlugin plugin = commands.get(a[0].toLowerCase());
		if (plugin == null) log("unknown command: " + a[0]);
		else plugin.onCommand(sender, new Command(a[0].toLowerCase()), a[0], Arrays.copyOfRange(a, 1, a.length));
	}

	private void fire(Event event) throws Exception {
		pluginManager.callEvent(event);
		// Unlike Bukkit, which prints nothing when a listener cancels an event, each cancelled
		// event is logged here by its class name.
		if (event.isCancelled()) log(event.getClass().getSimpleName() + " cancelled");
	}

	private void tick() {
		clock++;
		for (Runnable task : new ArrayList<Runnable>(tasks.keySet()))
			if (tasks.get(task) <= clock) {
				tasks.remove(task);
				task.run();
			}
	}

	private void show(String label, int size, IntFunction<ItemStack> items) {
		for (int i = 0; i < size; i++) {
			ItemStack it = items.apply(i);
			if (it == null) continue;
			String s = label + " " + i + ": " + it.getType() + ":" + it.getDurability();
			if (it.hasItemMeta()) s += " name=" + it.getItemMeta().getDisplayName() + " lore=" + it.getItemMeta().getLore();
			log(s);
		}
	}
}
