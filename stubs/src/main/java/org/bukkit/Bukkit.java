package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit/Spigot server API: static access to the running stand-in server.
 */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    /**
     * Each new Server replaces the last one here, unlike Bukkit, whose setServer throws once a
     * server is set.
     */
    static void setServer(Server running) {
        server = running;
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static Logger getLogger() {
        return server.getLogger();
    }
}
