package org.bukkit.command;

/**
 * Stand-in for the Bukkit/Spigot server API: runs a plug-in command.
 */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
