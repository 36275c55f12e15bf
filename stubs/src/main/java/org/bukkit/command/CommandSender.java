package org.bukkit.command;

/**
 * Stand-in for the Bukkit/Spigot server API: whoever can run a command and receive text.
 */
public interface CommandSender {
    void sendMessage(String message);
}
