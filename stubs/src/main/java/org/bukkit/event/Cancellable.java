package org.bukkit.event;

/**
 * Stand-in for the Bukkit/Spigot server API: an event that a handler can cancel.
 */
public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
