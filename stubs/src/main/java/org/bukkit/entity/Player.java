package org.bukkit.entity;

import java.util.Set;
import java.util.function.Consumer;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit/Spigot server API: an online player. What the player receives is
 * written out as "[name] text", a component as the JSON a server sends.
 */
public class Player implements CommandSender {
    private final String name;
    private final World world;
    private final Set<String> permissions;
    private final boolean playedBefore;
    private final Consumer<String> out;

    public Player(String name, World world, Set<String> permissions, boolean playedBefore, Consumer<String> out) {
        this.name = name;
        this.world = world;
        this.permissions = permissions;
        this.playedBefore = playedBefore;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public World getWorld() {
        return world;
    }

    /** True only for the permissions the player joined with. */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    @Override
    public void sendMessage(String message) {
        out.accept("[" + name + "] " + message);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        public void sendMessage(BaseComponent component) {
            Player.this.sendMessage(ComponentSerializer.toString(component));
        }
    }
}
