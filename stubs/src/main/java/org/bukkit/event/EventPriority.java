package org.bukkit.event;

/**
 * Stand-in for the Bukkit/Spigot server API: handlers run in this order. Only the priorities the
 * plug-ins use, and the default, are here.
 */
public enum EventPriority {
    NORMAL, HIGH
}
