// Stand-in for Bukkit's FileConfiguration: a config read from and written to a YAML file through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.introspector.BeanAccess;

public class FileConfiguration extends ConfigurationSection {
	private FileConfiguration(Map<String, Object> map) {
		super(map);
	}

	/** ItemStacks are written field by field under their class tag, which loading turns back into ItemStacks. */
	private static Yaml yaml() {
		LoaderOptions options = new LoaderOptions();
		options.setTagInspector(tag -> tag.getClassName().startsWith("org.bukkit."));
		Yaml yaml = new Yaml(options);
		yaml.setBeanAccess(BeanAccess.FIELD);
		return yaml;
	}

	public static FileConfiguration load(File file) {
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			Map<String, Object> map = yaml().load(in);
			return new FileConfiguration(map == null ? new LinkedHashMap<String, Object>() : map);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void save(File file) {
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			yaml().dump(map, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
