// Stand-in for Bukkit's ChatColor: the colour codes the plugin uses, written with the section sign.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	WHITE('f'), AQUA('b'), RED('c'), GREEN('a'), GRAY('7'), DARK_AQUA('3'), UNDERLINE('n');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	public static String stripColor(String s) {
		return s.replaceAll("\u00a7[0-9a-fk-or]", "");
	}

	public static String translateAlternateColorCodes(char alt, String s) {
		return s.replaceAll(Pattern.quote(String.valueOf(alt)) + "([0-9a-fk-or])", "\u00a7$1");
	}
}
