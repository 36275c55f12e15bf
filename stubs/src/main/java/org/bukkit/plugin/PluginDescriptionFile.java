package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Stand-in for the Bukkit/Spigot server API: a plug-in's plugin.yml.
 */
public class PluginDescriptionFile extends YamlConfiguration {

    /**
     * Checks no required field, unlike Bukkit, which throws.
     */
    public PluginDescriptionFile(InputStream stream) {
        load(new InputStreamReader(stream, StandardCharsets.UTF_8));
    }

    public String getVersion() {
        return getString("version");
    }
}
