// Stand-in for the Bukkit API (not served here): a FileConfiguration loaded from a YAML file; a missing file is empty.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (Reader reader = new FileReader(file)) {
				// Malformed YAML throws here; Bukkit logs it instead.
				Map<String, Object> loaded = new Yaml().load(reader);
				if (loaded != null) config.root = loaded;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}
}
