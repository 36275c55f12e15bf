/*
 * Only three of Bukkit's colour constants exist here.
 */
package org.bukkit;

/**
 * Stand-in for the Bukkit/Spigot server API: the colours the plug-ins name, handing on to
 * bungeecord-chat's ChatColor.
 */
public enum ChatColor {
    GOLD(net.md_5.bungee.api.ChatColor.GOLD),
    LIGHT_PURPLE(net.md_5.bungee.api.ChatColor.LIGHT_PURPLE),
    WHITE(net.md_5.bungee.api.ChatColor.WHITE);

    private final net.md_5.bungee.api.ChatColor color;

    ChatColor(net.md_5.bungee.api.ChatColor color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return color.toString();
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
    }

    public static String stripColor(String input) {
        return net.md_5.bungee.api.ChatColor.stripColor(input);
    }
}
