/*
 * Replaces the default quit line with a clickable component. Entries come from the same
 * JoinMessage section as joins, but the permission checked is epicchat.leave.<key> and the text is
 * each entry's Leave value. Hover, Command-Click and Disabled-Worlds are shared with the join
 * message. The first permitted key is used, then the loop stops.
 */
package es.brivoro.epicchat.listeners;

import es.brivoro.epicchat.EpicChat;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuit implements Listener {

    private EpicChat EpicChat;
    public PlayerQuit(EpicChat epicchat) {
        this.EpicChat = epicchat;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void PlayersLeave(PlayerQuitEvent event){
        Player P = event.getPlayer();
        // Cleared up front so the default line never appears, even when no key matches.
        event.setQuitMessage(null);

        for (String key : this.EpicChat.getJoinMessage().getConfigurationSection("JoinMessage").getKeys(false)){
            if (!P.hasPermission("epicchat.leave." + key)) {
                continue;
            }

            String leaveText = PlaceholderAPI.setPlaceholders(P, this.EpicChat.getJoinMessage().getString("JoinMessage." + key + ".Leave").replace("<player>", P.getName()));
            StringBuilder H_Hover = new StringBuilder();
            for (String line : PlaceholderAPI.setPlaceholders(P, this.EpicChat.getJoinMessage().getStringList("JoinMessage." + key + ".Hover"))) {
                H_Hover.append(line.replace("<player>", P.getName())).append("\n");
            }
            // Unlike the join handler, the click suggestion here also goes through PlaceholderAPI
            // after <player> is replaced.
            String Command = PlaceholderAPI.setPlaceholders(P, this.EpicChat.getJoinMessage().getString("JoinMessage." + key + ".Command-Click").replace("<player>", P.getName()));

            TextComponent Quit = new TextComponent(leaveText);
            Quit.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command));
            Quit.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(H_Hover.toString()).create()));

            List<String> Worlds = this.EpicChat.getJoinMessage().getStringList("JoinMessage." + key + ".Disabled-Worlds");
            // Quitting from a listed world broadcasts nothing; otherwise the loop below sends the
            // line to players whose own world is not listed.
            if (Worlds.contains(P.getWorld().getName())){
                event.setQuitMessage(null);
                break;
            }
            for (World mundos : Bukkit.getWorlds()) {
                if (Worlds.contains(mundos.getName())) continue;
                for (Player pp : mundos.getPlayers()) {
                    pp.spigot().sendMessage(Quit);
                }
            }
            break;
        }
    }
}
