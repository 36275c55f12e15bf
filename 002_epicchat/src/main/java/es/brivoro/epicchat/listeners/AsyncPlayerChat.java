/*
 * Replaces normal chat with a clickable component line chosen by permission. The handler walks the
 * keys of the Formats section in order. The first key whose epicchat.format.<key> permission the
 * sender holds supplies the prefix, rank, nick and suffix texts, their hover lines and click
 * suggestions, the chat colour and the disabled worlds. If no key matches, the event passes
 * through untouched. The built line goes to each player in a world not listed as disabled, and a
 * plain copy is logged to the console.
 */
package es.brivoro.epicchat.listeners;

import es.brivoro.epicchat.EpicChat;
import es.brivoro.epicchat.utils.Utils;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AsyncPlayerChat implements Listener {
    private EpicChat EpicChat;
    public AsyncPlayerChat(EpicChat epicchat) {
        this.EpicChat = epicchat;
    }

    /**
     * ignoreCancelled skips chat an earlier listener already cancelled, and HIGH priority means
     * lower-priority listeners have already had their turn when getMessage is read.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void ChatWorld(AsyncPlayerChatEvent event){
        Player p = event.getPlayer();

        for (String key : this.EpicChat.getConfig().getConfigurationSection("Formats").getKeys(false)){
            if (!p.hasPermission("epicchat.format." + key)) {
                continue;
            }

            // Cancelled as soon as a format matches so the server does not also send its own line;
            // only the disabled-world branch below reverts this.
            event.setCancelled(true);

            // Each Formats.<key> must define these four format strings and the click strings
            // below, since replace is called on the returned value at once; <player> is swapped
            // before PlaceholderAPI runs.
            String Prefix = PlaceholderAPI.setPlaceholders(p, this.EpicChat.getConfig().getString("Formats." + key + ".Prefix.format").replace("<player>", p.getName()));
            String Rank = PlaceholderAPI.setPlaceholders(p, this.EpicChat.getConfig().getString("Formats." + key + ".Rank.format").replace("<player>", p.getName()));
            String Nick = PlaceholderAPI.setPlaceholders(p, this.EpicChat.getConfig().getString("Formats." + key + ".Nick.format").replace("<player>", p.getName()));
            String Suffix = PlaceholderAPI.setPlaceholders(p, this.EpicChat.getConfig().getString("Formats." + key + ".Suffix.format").replace("<player>", p.getName()));

            StringBuilder H_Prefix = new StringBuilder();
            // Placeholders are resolved first, then <player>, and every line gets a trailing
            // newline, so the list A, B becomes the hover text A, newline, B, newline.
            for ( String line : PlaceholderAPI.setPlaceholders(p, this.EpicChat.getConfig().getStringList("Formats." + key + ".Prefix.hover"))){
                H_Prefix.append(line.replace("<player>", p.getName()) + "\n");
            }

            StringBuilder H_RankHover = new StringBuilder();
            for ( String line : PlaceholderAPI.setPlaceholders(p, this.EpicChat.getConfig().getStringList("Formats." + key + ".Rank.hover"))){
                H_RankHover.append(line.replace("<player>", p.getName()) + "\n");
            }

            StringBuilder H_NickHover = new StringBuilder();
            for ( String line : PlaceholderAPI.setPlaceholders(p, this.EpicChat.getConfig().getStringList("Formats." + key + ".Nick.hover"))){
                H_NickHover.append(line.replace("<player>", p.getName()) + "\n");
            }

            StringBuilder H_SuffixHover = new StringBuilder();
            for ( String line : PlaceholderAPI.setPlaceholders(p, this.EpicChat.getConfig().getStringList("Formats." + key + ".Suffix.hover"))){
                H_SuffixHover.append(line.replace("<player>", p.getName()) + "\n");
            }

            // Click suggestions only get <player> replaced; PlaceholderAPI is not applied to them.
            String PrefixCommand = this.EpicChat.getConfig().getString("Formats." + key + ".Prefix.command-click").replace("<player>", p.getName());
            String RankCommand = this.EpicChat.getConfig().getString("Formats." + key + ".Rank.command-click").replace("<player>", p.getName());
            String NickCommand = this.EpicChat.getConfig().getString("Formats." + key + ".Nick.command-click").replace("<player>", p.getName());
            String SuffixCommand = this.EpicChat.getConfig().getString("Formats." + key + ".Suffix.command-click").replace("<player>", p.getName());
            String ChatCommand = this.EpicChat.getConfig().getString("Formats." + key + ".Chat-Command-Click").replace("<player>", p.getName());

            String mensaje;
            // With epicchat.colors the Chat-Color prefix and the raw message go through
            // Utils.ChatColor as one string, so codes typed by the player are handled together
            // with the prefix.
            if (p.hasPermission("epicchat.colors")){
                mensaje = Utils.ChatColor(this.EpicChat.getConfig().getString("Formats." + key + ".Chat-Color") + event.getMessage());
            } else {
                // Players without the colors permission get their color codes stripped
                String msG = Utils.ChatColor(event.getMessage());
                mensaje = Utils.ChatColor(this.EpicChat.getConfig().getString("Formats." + key + ".Chat-Color")) + ChatColor.stripColor(msG);
            }

            // Empty root carrying the whole-line click; the parts are appended below as prefix,
            // rank, nick, suffix, then message, with no separators, so any spacing has to be in
            // the configured texts.
            TextComponent Chat = new TextComponent("");
            Chat.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, ChatCommand));
            TextComponent PrefixChat = new TextComponent(Prefix);
            PrefixChat.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, PrefixCommand));
            PrefixChat.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(H_Prefix.toString()).create()));
            TextComponent RankChat = new TextComponent(Rank);
            RankChat.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, RankCommand));
            RankChat.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(H_RankHover.toString()).create()));
            TextComponent NickChat = new TextComponent(Nick);
            NickChat.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, NickCommand));
            NickChat.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(H_NickHover.toString()).create()));
            TextComponent SuffixChat = new TextComponent(Suffix);
            SuffixChat.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, SuffixCommand));
            SuffixChat.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(H_SuffixHover.toString()).create()));
            // fromLegacyText turns the colour codes in the built message into component formatting
            // before it is wrapped as one component.
            TextComponent ChatMessage = new TextComponent(TextComponent.fromLegacyText(mensaje));
            ChatMessage.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, ChatCommand));
            ChatMessage.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, (net.md_5.bungee.api.chat.BaseComponent[]) null));

            Chat.addExtra(PrefixChat);
            Chat.addExtra(RankChat);
            Chat.addExtra(NickChat);
            Chat.addExtra(SuffixChat);
            Chat.addExtra(ChatMessage);

            // If the sender is in a listed world, no component is sent and the event is
            // un-cancelled with its recipients kept, so the server delivers the plain line.
            List<String> Worlds = this.EpicChat.getConfig().getStringList("Formats." + key + ".Disabled-Worlds");
            if (Worlds.contains(p.getWorld().getName())){
                event.setCancelled(false);
                break;
            }
            // Recipients are cleared so the event itself delivers nothing, and the component is
            // sent by hand, skipping every player whose own world is in Disabled-Worlds.
            event.getRecipients().clear();
            // The console gets the raw event message, without the format or any colour handling.
            Bukkit.getConsoleSender().sendMessage(p.getName() + " > " + event.getMessage());
            for (World mundos : Bukkit.getWorlds()) {
                if (Worlds.contains(mundos.getName())) continue;
                for (Player pp : mundos.getPlayers()) {
                    pp.spigot().sendMessage(Chat);
                }
            }
            // Stops after the first matching format so a player with several format permissions
            // still produces only one line.
            break;
        }
    }
}
