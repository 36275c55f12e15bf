/*
 * Two handlers react to the same join event. PlayersJoin hides the default join line and can blank
 * the joiner's chat. It then sends the joiner the PlayerJoin lines from the join-message file and
 * broadcasts the first JoinMessage entry whose epicchat.join.<key> permission they hold.
 * PlayedBefore acts only on a first join: it broadcasts the New-Player header, a clickable centre
 * message and a footer outside the disabled worlds, then blanks the newcomer's chat and sends them
 * a private clickable welcome. Both handlers share HIGH priority, so this code fixes no order
 * between them.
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
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {

    private EpicChat EpicChat;
    public PlayerJoin(EpicChat epicchat) {
        this.EpicChat = epicchat;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void PlayersJoin(PlayerJoinEvent event){
        Player P = event.getPlayer();
        // Nulling the join message removes the server's default line; the custom one is sent below
        // as components instead.
        event.setJoinMessage(null);

        // Clears the joining player's chat window
        if (this.EpicChat.getConfig().getString("Enableds.Join-ClearChat").equals("true")) {
            // The flag must be exactly the string "true" and must be present, since equals is
            // called on its value; 105 empty lines push earlier text out of view.
            for (int i = 0; i < 105; i++) {
                P.sendMessage("");
            }
        }

        List<String> Header = this.EpicChat.getJoinMessage().getStringList("PlayerJoin");
        // These lines go only to the joiner, each with <player> replaced before placeholders;
        // Enableds.PlayerJoin must exist for the same equals reason.
        if (this.EpicChat.getConfig().getString("Enableds.PlayerJoin").equals("true")) {
            for (int j = 0; j < Header.size(); j++) {
                String playerjoin = Header.get(j).replace("<player>", P.getName());
                playerjoin = PlaceholderAPI.setPlaceholders(P, playerjoin);
                P.sendMessage(playerjoin);
            }
        }

        // Keys are tried in file order, and the loop ends after the first key the player has
        // permission for, whether or not anything is sent.
        for (String key : this.EpicChat.getJoinMessage().getConfigurationSection("JoinMessage").getKeys(false)){
            if (!P.hasPermission("epicchat.join." + key)) {
                continue;
            }

            // Each JoinMessage.<key> must define Join and Command-Click, because replace is called
            // on both values directly.
            String joinText = PlaceholderAPI.setPlaceholders(P, this.EpicChat.getJoinMessage().getString("JoinMessage." + key + ".Join").replace("<player>", P.getName()));
            StringBuilder H_Hover = new StringBuilder();
            for ( String line : PlaceholderAPI.setPlaceholders(P, this.EpicChat.getJoinMessage().getStringList("JoinMessage." + key + ".Hover"))){
                H_Hover.append(line.replace("<player>", P.getName()) + "\n");
            }
            String Command = this.EpicChat.getJoinMessage().getString("JoinMessage." + key + ".Command-Click").replace("<player>", P.getName());

            TextComponent Join = new TextComponent(joinText);
            Join.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command));
            Join.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(H_Hover.toString()).create()));

            List<String> Worlds = this.EpicChat.getJoinMessage().getStringList("JoinMessage." + key + ".Disabled-Worlds");
            // Joining in a listed world sends nothing, and the default line is already null, so
            // the join is silent.
            if (Worlds.contains(P.getWorld().getName())){
                event.setJoinMessage(null);
                break;
            }
            // Receivers are filtered by their own world, so players in listed worlds never see the
            // line even when the joiner is elsewhere.
            for (World mundos : Bukkit.getWorlds()) {
                if (Worlds.contains(mundos.getName())) continue;
                for (Player pp : mundos.getPlayers()) {
                    pp.spigot().sendMessage(Join);
                }
            }
            break;
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void PlayedBefore(PlayerJoinEvent event){
        if (!event.getPlayer().hasPlayedBefore()){
            Player P = event.getPlayer();
            event.setJoinMessage(null);

            List<String> Worlds = this.EpicChat.getJoinMessage().getStringList("Welcome.New-Player.Disabled-Worlds");
            List<String> Header = this.EpicChat.getJoinMessage().getStringList("Welcome.New-Player.Message-Header");
            for (int j = 0; j < Header.size(); j++) {
                String textheader = Header.get(j).replace("<player>", P.getName());
                textheader = PlaceholderAPI.setPlaceholders(P, textheader);
                // The world check sits inside the loop, so with a non-empty header it returns
                // before any line is broadcast; with an empty header the check before the greeting
                // stops it instead, and either way the newcomer also misses the personal welcome
                // below.
                if (Worlds.contains(P.getWorld().getName())){
                    event.setJoinMessage(null);
                    return;
                }
                for (World mundos : Bukkit.getWorlds()) {
                    if (Worlds.contains(mundos.getName())) continue;
                    for (Player pp : mundos.getPlayers()) {
                        pp.sendMessage(textheader);
                    }
                }
            }

            // Center-Message must define Message and Command-Click, since replace is called on
            // both values.
            String GreetingNewPlayer = PlaceholderAPI.setPlaceholders(P, this.EpicChat.getJoinMessage().getString("Welcome.New-Player.Center-Message.Message").replace("<player>", P.getName()));
            StringBuilder H_HoverNewPlayer = new StringBuilder();
            for ( String line : PlaceholderAPI.setPlaceholders(P, this.EpicChat.getJoinMessage().getStringList("Welcome.New-Player.Center-Message.Hover"))){
                H_HoverNewPlayer.append(line.replace("<player>", P.getName()) + "\n");
            }
            String CommandNewPlayer = this.EpicChat.getJoinMessage().getString("Welcome.New-Player.Center-Message.Command-Click").replace("<player>", P.getName());

            TextComponent Greeting = new TextComponent(GreetingNewPlayer);
            Greeting.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, CommandNewPlayer));
            Greeting.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(H_HoverNewPlayer.toString()).create()));
            if (Worlds.contains(P.getWorld().getName())){
                event.setJoinMessage(null);
                return;
            }
            for (World mundos : Bukkit.getWorlds()) {
                if (Worlds.contains(mundos.getName())) continue;
                for (Player pp : mundos.getPlayers()) {
                    pp.spigot().sendMessage(Greeting);
                }
            }

            List<String> Footer = this.EpicChat.getJoinMessage().getStringList("Welcome.New-Player.Message-Footer");
            for (int k = 0; k < Footer.size(); k++) {
                String textfooter = Footer.get(k).replace("<player>", P.getName());
                textfooter = PlaceholderAPI.setPlaceholders(P, textfooter);
                if (Worlds.contains(P.getWorld().getName())){
                    event.setJoinMessage(null);
                    return;
                }
                for (World mundos : Bukkit.getWorlds()) {
                    if (Worlds.contains(mundos.getName())) continue;
                    for (Player pp : mundos.getPlayers()) {
                        pp.sendMessage(textfooter);
                    }
                }
            }
            // Clears the new player's chat before the personal welcome
            for (int i = 0; i < 105; i++) {
                P.sendMessage(" ");
            }

            // Unlike the header, greeting and footer, this component goes only to the newcomer,
            // after the blank lines.
            String PlayerMessage = PlaceholderAPI.setPlaceholders(P, this.EpicChat.getJoinMessage().getString("Welcome.Player-Message.Message").replace("<player>", P.getName()));
            StringBuilder H_HoverPlayer = new StringBuilder();
            // Placeholders are resolved line by line, then <player>, which gives the same result
            // as the list form used above.
            for ( String line : this.EpicChat.getJoinMessage().getStringList("Welcome.Player-Message.Hover")){
                line = PlaceholderAPI.setPlaceholders(P, line);
                H_HoverPlayer.append(line.replace("<player>", P.getName()) + "\n");
            }
            String CommandPlayer = this.EpicChat.getJoinMessage().getString("Welcome.Player-Message.Command-Click").replace("<player>", P.getName());

            TextComponent player = new TextComponent(PlayerMessage);
            player.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, CommandPlayer));
            player.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(H_HoverPlayer.toString()).create()));
            P.spigot().sendMessage(player);
        }
    }
}
