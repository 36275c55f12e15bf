/*
 * Plugin entry point: on enable it logs a banner, binds the epicchat command, loads two
 * FileCreator files and registers the chat, join and quit listeners. The command and listeners
 * keep this instance and read settings through getConfig and getJoinMessage when they run, so both
 * files are created before registerEvents.
 */
package es.brivoro.epicchat;

import es.brivoro.epicchat.command.EpicChatCommand;
import es.brivoro.epicchat.listeners.AsyncPlayerChat;
import es.brivoro.epicchat.listeners.PlayerJoin;
import es.brivoro.epicchat.listeners.PlayerQuit;
import es.brivoro.epicchat.utils.FileCreator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class EpicChat extends JavaPlugin {
    private FileCreator Config;
    private FileCreator JoinMessage;

    @Override
    public void onEnable() {
        Bukkit.getLogger().info("");
        Bukkit.getLogger().info(ChatColor.LIGHT_PURPLE + "    Epic" + ChatColor.WHITE + "Chat ");
        Bukkit.getLogger().info("");
        Bukkit.getLogger().info(ChatColor.GOLD + " Thank you very much for using my plugin ");
        Bukkit.getLogger().info(ChatColor.GOLD + "         Contact: ExampleDev#0000");
        Bukkit.getLogger().info("");
        this.getCommand("epicchat").setExecutor(new EpicChatCommand(this));

        JoinMessage = new FileCreator(this, "JoinMessage");
        Config = new FileCreator(this, "config");
        registerEvents();
    }

    public void registerEvents(){
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new AsyncPlayerChat(this), this);
        pm.registerEvents(new PlayerJoin(this), this);
        pm.registerEvents(new PlayerQuit(this), this);
    }

    public FileCreator getJoinMessage() {
        return JoinMessage;
    }

    /**
     * Overrides JavaPlugin.getConfig with a covariant return, so FileCreator is a
     * FileConfiguration subtype and every getConfig() call in the plugin gets the file created in
     * onEnable.
     */
    @Override
    public FileCreator getConfig() {
        return Config;
    }
}
