/*
 * Turns ampersand colour codes in chat text into Bukkit colour codes.
 */
package es.brivoro.epicchat.utils;

public class Utils {

    public static String ChatColor(String message) {
        // Only an ampersand followed by a valid code character is replaced; other ampersands are
        // kept.
        return  org.bukkit.ChatColor.translateAlternateColorCodes('&', message);
    }

}
