/*
 * Drives the kit plugin end to end. Each test builds a fresh server over an empty temporary
 * folder, loads the compiled plugin from target/classes, and feeds it console lines through run,
 * which returns only what those lines logged. Assertions then read that log, the config.yml the
 * plugin writes under plugins/SGKitsAddon, and live player state. SurvivalGamesCore is present
 * unless --no-sgcore is passed. Game phases change only on the pregame, start and tick lines, so
 * tests that need kit selection open send pregame first.
 */
package me.Lorlerix.SGKitsAddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plugin from target/classes in the stand-in server and drives it with console lines. */
class MainTest {
	/**
	 * A new empty folder for each test, so every server starts with no config.yml and writes its
	 * defaults on enable.
	 */
	@TempDir
	File dir;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		// Each construction also points Bukkit at this server and enables SurvivalGamesCore before
		// the plugin, so the plugin's config already exists when a test starts.
		server = new Server(dir, new PrintStream(out, true, "UTF-8"), "target/classes");
	}

	/** Runs console lines and returns what they printed. */
	private String run(String... lines) throws Exception {
		// Clearing first drops the "enabled" lines from construction and the output of earlier
		// calls, so assertEquals on the result sees only these lines.
		out.reset();
		for (String line : lines) server.exec(line);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private File configFile() {
		// The server gives each plugin plugins/<name> under the root as its data folder.
		return new File(dir, "plugins/SGKitsAddon/config.yml");
	}

	private String config() throws Exception {
		return new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.UTF_8);
	}

	private Player player(String name) {
		// Reads whichever server was built last, since each Server constructor replaces the one
		// Bukkit answers for; gives null when no such player joined.
		for (Player p : Bukkit.getOnlinePlayers()) if (p.getName().equals(name)) return p;
		return null;
	}

	private Main plugin() {
		return (Main) server.getPluginManager().getPlugin("SGKitsAddon");
	}

	@Test
	void enableWritesConfigAndHooksSurvivalGamesCoreOnlyWhenLoaded() throws Exception {
		// 27 is the default menu size written on first enable.
		assertTrue(config().contains("size: 27"));
		assertNotNull(plugin().getSGCoreAPI());
		assertTrue(run("join A", "pregame", "A /changekit", "burn").contains("A opened"));
		// A second server on the same folder reuses the saved config but loads no
		// SurvivalGamesCore, and Bukkit now answers for this server.
		server = new Server(dir, new PrintStream(out, true, "UTF-8"), "--no-sgcore", "target/classes");
		assertNull(plugin().getSGCoreAPI());
		String s = run("join A", "pregame", "A /changekit", "burn");
		// Without the core, pregame no longer opens kit selection, yet burning is still cancelled.
		assertTrue(s.contains("You cannot change kit") && s.contains("BlockBurnEvent cancelled"), s);
	}

	@Test
	void feedFillsHungerThenWaitsForTheCooldown() throws Exception {
		run("join A sg.feed.min1");
		player("A").setFoodLevel(3);
		assertTrue(run("A /feed").contains("You have been fed!"));
		assertEquals(20, player("A").getFoodLevel());
		assertTrue(run("A /feed").contains("You have to wait"));
		// An entry for B dated 59.7 s ago under a two-minute node leaves about 60.3 s, which the
		// plugin reports as 1 minute.
		plugin().coolDowns.put("B", System.currentTimeMillis() - 59700);
		assertTrue(run("join B sg.feed.min2", "B /feed").contains("You have to wait 1 minute!"));
	}

	@Test
	void feedRefusesConsoleAndNoPermissionAndLowestMinuteWins() throws Exception {
		assertTrue(run("/feed").contains("Not for Concole"));
		assertTrue(run("join B", "B /feed").contains("You don't have permission to feed yourself!"));
		// min5 is listed before min0, so passing here shows the lowest minute is chosen, not the
		// first node found; at zero minutes the second feed is not refused.
		assertFalse(run("join C sg.feed.min5 sg.feed.min0", "C /feed", "C /feed").contains("wait"));
	}

	@Test
	void changeKitOnlyDuringSelectionAndNotFromConsole() throws Exception {
		assertTrue(run("join A", "A /changekit").contains("You cannot change kit when the game has (not) started."));
		assertTrue(run("pregame", "A /changekit").contains("A opened \u00a73\u00a7nKit Selector"));
		assertTrue(run("/changekit").contains("Not for Concole"));
	}

	@Test
	void helpListsSubcommands() throws Exception {
		assertTrue(run("/sgkits").contains("Available subcommands: reload, addkit, removekit"));
	}

	@Test
	void addKitSavesInventoryAndArmor() throws Exception {
		String s = run("join A", "give A DIAMOND_SWORD", "wear A IRON_HELMET", "A /sgkits addkit Iron_Man 3");
		// Node and display name both come from the typed name: lower case for the node,
		// underscores turned to spaces for display.
		assertTrue(s.contains("Saved kit!") && s.contains("Permission node: sgkits.iron_man")
				&& s.contains("Display name: Iron Man") && s.contains("REMEMBER"), s);
		String c = config();
		// Held items and armor are saved as item entries, and a new kit gets a dead bush with data
		// 0, the given slot and a one-space lore line.
		assertTrue(c.contains("Iron_Man:") && c.contains("type: DIAMOND_SWORD") && c.contains("type: IRON_HELMET")
				&& c.contains("item: DEAD_BUSH:0") && c.contains("slot: 3") && c.contains("lore: [' ']"), c);
	}

	@Test
	void addKitRefusesTakenNameBadSlotAndWrongArgs() throws Exception {
		run("join A", "A /sgkits addkit Tank 1");
		// Names match regardless of case, so TANK clashes with Tank, and none of the refused
		// commands writes a kit.
		assertTrue(run("A /sgkits addkit TANK 2").contains("This kit name is already taken"));
		assertTrue(run("A /sgkits addkit Scout x").contains("Couldn't parse int x"));
		assertTrue(run("A /sgkits addkit Scout").contains("<kitname> and <slot number> argument after addkit"));
		assertFalse(config().contains("Scout"));
	}

	@Test
	void getKitReplacesInventoryRightAfterAddKitAndAfterReload() throws Exception {
		run("join A", "give A DIAMOND_SWORD", "wear A IRON_HELMET", "A /sgkits addkit Tank 1", "give A BREAD",
				"wear A IRON_CHESTPLATE");
		// show prints food, then inventory, then armor, and nothing after them while no menu is
		// open, so endsWith also proves the bread and chestplate added later are gone.
		String kit = "inventory 0: DIAMOND_SWORD:0\narmor 0: IRON_HELMET:0\n";
		assertTrue(run("A /sgkits getkit tank", "show A").endsWith(kit));
		run("give A BREAD", "/sgkits reload");
		// After reload the kit comes back from the file, and lookup still ignores case.
		assertTrue(run("A /sgkits getkit TANK", "show A").endsWith(kit));
		assertTrue(run("A /sgkits getkit nope").contains("Couldn't find that kit!"));
	}

	@Test
	void setItemTakesTheHeldItem() throws Exception {
		// The kit is saved from an empty inventory, so the sword given afterwards lands in slot 0,
		// which counts as the hand.
		run("join A", "A /sgkits addkit Tank 1", "give A DIAMOND_SWORD");
		assertTrue(run("A /sgkits setitem tank").contains("Changed item to DIAMOND_SWORD!"));
		assertTrue(config().contains("item: DIAMOND_SWORD:0"));
		assertTrue(run("A /sgkits setitem nope").contains("Couldn't set item, kit not found!"));
	}

	@Test
	void setSlotFromConsole() throws Exception {
		run("join A", "A /sgkits addkit Tank 1");
		assertTrue(run("/sgkits setslot tank 7").contains("Changed slot to 7!"));
		assertTrue(config().contains("slot: 7"));
		assertTrue(run("/sgkits setslot tank x").contains("Couldn't parse int x"));
		assertTrue(run("/sgkits setslot nope 2").contains("Couldn't set slot, kit not found!"));
		assertTrue(run("/sgkits setslot tank").contains("<kitname> and <slot> argument after setslot"));
		// A negative slot does not stop the menu from opening.
		assertTrue(run("/sgkits setslot tank -1", "A /sgkits openmenu").contains("A opened"));
	}

	@Test
	void setMaxSizeTakesMultiplesOfNine() throws Exception {
		assertTrue(run("/sgkits setmaxsize 18").contains("Changed size to 18!"));
		assertTrue(config().contains("size: 18"));
		assertTrue(run("/sgkits setmaxsize 10").contains("10 has to be a multiplication of 9 from 9 to 54!"));
		assertTrue(run("/sgkits setmaxsize x").contains("Couldn't parse int x"));
		assertTrue(run("/sgkits setmaxsize").contains("<max> argument after setmaxsize"));
		assertTrue(config().contains("size: 18"));
	}

	@Test
	void removeKitFromConsole() throws Exception {
		run("join A", "A /sgkits addkit Tank 1");
		assertTrue(run("/sgkits removekit TANK").contains("Removed kit!"));
		assertFalse(config().contains("Tank"));
		assertTrue(run("/sgkits removekit tank").contains("Couldn't remove kit, not found!"));
	}

	@Test
	void reloadReadsKitsEditedInTheFile() throws Exception {
		run("join A", "A /sgkits addkit Tank 1");
		// Edits the file behind the plugin's back, so only reload can pick the change up.
		Files.write(configFile().toPath(), config().replace("slot: 1", "slot: 5").getBytes(StandardCharsets.UTF_8));
		// Lines for the open menu use its title as label, so this shows the kit's default item in
		// slot 5 of the selector.
		assertTrue(run("/sgkits reload", "A /sgkits openmenu", "show A").contains("Kit Selector 5: DEAD_BUSH:0"));
	}

	@Test
	void openMenuForPlayersAndConsoleListForConsole() throws Exception {
		assertTrue(run("join A", "A /sgkits openmenu").contains("A opened \u00a73\u00a7nKit Selector"));
		assertTrue(run("/sgkits openmenu").contains("Available subcommands for concole"));
	}

	@Test
	void menuShowsEachKitByPermissionWithinSize() throws Exception {
		// item takes TYPE:data, lore uses & colour codes, and Far sits at slot 9, one past the
		// last slot of a 9-slot menu.
		Files.write(configFile().toPath(), ("size: 9\nkits:\n"
				+ "  Iron_Man: {item: 'STONE:2', slot: 1, lore: ['&cFast']}\n"
				+ "  Tank: {item: 'BREAD:0', slot: 2}\n"
				+ "  Far: {item: 'BREAD:0', slot: 9}\n").getBytes(StandardCharsets.UTF_8));
		String s = run("/sgkits reload", "join A sgkits.iron_man", "A /sgkits openmenu", "show A");
		assertTrue(s.contains("Kit Selector 1: STONE:2 name=\u00a7aIron Man lore=[\u00a7cFast]"), s);
		// Without sgkits.tank the kit is still listed, its name red instead of green; no lore
		// gives an empty list.
		assertTrue(s.contains("Kit Selector 2: BREAD:0 name=\u00a7cTank lore=[]"), s);
		assertFalse(s.contains("Far"), s);
	}

	@Test
	void pickingAKitInTheMenu() throws Exception {
		run("join A sgkits.tank", "give A DIAMOND_SWORD", "A /sgkits addkit Tank 1", "join B", "A /sgkits openmenu",
				"B /sgkits openmenu");
		// The menu closes inside the listener, before the server logs the cancellation; the sword
		// saved as Tank then fills A's inventory.
		assertTrue(run("click A 1", "show A").contains("A closed \u00a73\u00a7nKit Selector\nInventoryClickEvent cancelled\n"
				+ "A food 20\ninventory 0: DIAMOND_SWORD:0\n"));
		assertTrue(run("click B 1").contains("You need to donate for this kit!"));
		// Slot 0 of the menu is empty, so the click is cancelled with no message.
		assertEquals("InventoryClickEvent cancelled\n", run("click B 0"));
	}

	@Test
	void selectorEmeraldOpensTheMenuDuringSelectionOnly() throws Exception {
		// B's hand holds a plain emerald and C's a stone; tick 20 runs the hand-out scheduled by
		// pregame, which puts the named selector in A's slot 0.
		run("join A", "join B", "give B EMERALD", "join C", "give C STONE", "pregame", "tick 20");
		assertTrue(run("interact A").contains("A opened"));
		assertEquals("", run("interact A PHYSICAL", "interact B", "interact C"));
		ItemStack selector = player("A").getItemInHand();
		run("start");
		// start takes the emeralds, so the selector is put back by hand to show it does nothing
		// once the game has begun.
		player("A").getInventory().setItem(0, selector);
		assertEquals("", run("interact A"));
	}

	@Test
	void dropsCancelledDuringSelectionOnly() throws Exception {
		assertEquals("", run("join A", "drop A"));
		assertEquals("PlayerDropItemEvent cancelled\n", run("pregame", "drop A"));
	}

	@Test
	void burningAlwaysCancelled() throws Exception {
		assertEquals("BlockBurnEvent cancelled\n", run("burn"));
	}

	@Test
	void preGameOpensSelectionAndHandsOutTheMenuAfterASecond() throws Exception {
		// Selection opens at pregame itself, 20 ticks (one second) before the hand-out.
		assertTrue(run("join A", "pregame", "tick 19", "A /changekit").contains("A opened"));
		// B joined after pregame but before the hand-out and still gets the menu, the reminder and
		// the selector emerald.
		String s = run("join B", "tick 1", "show B");
		assertTrue(s.contains("B opened \u00a73\u00a7nKit Selector\n[B] \u00a77Don't forget to chose a kit!"), s);
		assertTrue(s.contains("inventory 0: EMERALD:0 name=\u00a7aKit Selector"), s);
	}

	@Test
	void gameStartClosesSelectionAndTakesEmeralds() throws Exception {
		run("join A", "give A EMERALD", "pregame", "tick 20");
		String s = run("start", "show A", "A /changekit");
		// The food line is followed straight away by the refusal, with no inventory lines, so the
		// emerald was taken.
		assertTrue(s.startsWith("A closed \u00a73\u00a7nKit Selector\nA food 20\n[A] \u00a7cYou cannot change kit"), s);
	}

	@Test
	void crateGetsTheItemsAndTheEventCancelled() throws Exception {
		String s = run("crate DIAMOND_SWORD");
		// The items reach the crate inventory while the event itself is cancelled; only the line's
		// end is checked because the slot is not fixed.
		assertTrue(s.startsWith("AddItemsToCrateEvent cancelled\ncrate ") && s.endsWith(": DIAMOND_SWORD:0\n"), s);
	}
}
