package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for the Bukkit/Spigot server API: the base of a plug-in's main class. The stand-in
 * server creates it, calls init, then onEnable, and onDisable when it stops.
 */
public class JavaPlugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private final Map<String, Command> commands = new HashMap<>();
    private YamlConfiguration config;

    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        // A plugin.yml with no commands section fails here; Bukkit accepts one.
        for (String name : description.getConfigurationSection("commands").getKeys(false)) {
            commands.put(name, new Command(description.getString("commands." + name + ".usage")));
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return server.getLogger();
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    /** Copies the resource from the plug-in's jar into the data folder. */
    public void saveResource(String resourcePath, boolean replace) {
        File file = new File(dataFolder, resourcePath);
        if (file.exists() && !replace) {
            return;
        }
        file.getParentFile().mkdirs();
        // A missing resource fails here; Bukkit throws IllegalArgumentException naming it.
        try (InputStream in = getResource(resourcePath)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public YamlConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads config.yml from the data folder again. */
    public void reloadConfig() {
        // Unlike Bukkit, sets no defaults from the jar's config.yml and throws on read errors
        // instead of logging.
        config = new YamlConfiguration();
        File file = new File(dataFolder, "config.yml");
        try {
            if (file.exists()) {
                config.load(file);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
