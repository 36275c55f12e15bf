package me.clip.placeholderapi;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Stand-in for PlaceholderAPI: expands %player_name%; any other %...% stays as written, as when
 * no expansion knows it.
 */
public final class PlaceholderAPI {

    private PlaceholderAPI() {
    }

    public static String setPlaceholders(Player player, String text) {
        return text.replace("%player_name%", player.getName());
    }

    public static List<String> setPlaceholders(Player player, List<String> text) {
        List<String> lines = new ArrayList<>();
        text.forEach(line -> lines.add(setPlaceholders(player, line)));
        return lines;
    }
}
