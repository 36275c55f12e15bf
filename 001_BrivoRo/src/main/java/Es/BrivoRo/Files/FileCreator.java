package Es.BrivoRo.Files;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file in the plugin's data folder. When the file is missing it is first written from the
 * jar's default of the same name; reload() reads it from disk again.
 */
public class FileCreator extends YamlConfiguration {
	private JavaPlugin plugin;
	private File file;

	public FileCreator(JavaPlugin plugin, String name) {
		this.plugin = plugin;
		this.file = new File(plugin.getDataFolder(), name + ".yml");
		if (!file.exists()) {
			plugin.saveResource(name + ".yml", false);
		}
		reload();
	}

	public void reload() {
		try {
			load(file);
		} catch (Exception e) {
			plugin.getLogger().severe("Cannot load " + file + ": " + e);
		}
	}
}
