package org.bukkit.event;

/**
 * Stand-in for the Bukkit/Spigot server API: handlers run from LOWEST to MONITOR.
 */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
