/*
 * Handles /epicchat. Console senders get a configured refusal. Players who give arguments get
 * either a reload or the configured sub-command text. Players who give none get a clickable help
 * panel. Every text except the panel comes from the file returned by getConfig, and only the
 * epicchat.admin permission unlocks reload and the sub-command list.
 */
package es.brivoro.epicchat.command;

import es.brivoro.epicchat.EpicChat;
import es.brivoro.epicchat.utils.Utils;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;

public class EpicChatCommand implements CommandExecutor {

    private EpicChat EpicChat;
    public EpicChatCommand(EpicChat epicchat) {
        this.EpicChat = epicchat;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // For any non-player sender the refusal goes to the console sender rather than to sender,
        // and returning false lets Bukkit show the command's usage text.
        if (!(sender instanceof Player)){
            String Console = this.EpicChat.getConfig().getString("OTHERS.Console-Commands");
            Bukkit.getConsoleSender().sendMessage(Utils.ChatColor(Console));
            return false;
        }

        // Read before branching because both permission-denied paths use it.
        String NoPermission = this.EpicChat.getConfig().getString("OTHERS.No-Permission");
        Player P = (Player) sender;

        if (args.length > 0) {
            if (args[0].equalsIgnoreCase("reload")) {
                if (P.hasPermission("epicchat.admin")) {
                    // reloadConfig refreshes the inherited JavaPlugin config, while the two
                    // reload() calls refresh the FileCreator files that getConfig and
                    // getJoinMessage return to the listeners.
                    this.EpicChat.reloadConfig();
                    this.EpicChat.getConfig().reload();
                    this.EpicChat.getJoinMessage().reload();
                    sender.sendMessage(Utils.ChatColor(this.EpicChat.getConfig().getString("OTHERS.EpicChat-Reload")));
                    return true;
                } else {
                    P.sendMessage(Utils.ChatColor(NoPermission));
                    return true;
                }
            } else {
                // Any first argument other than reload, such as help or an unknown word, lands
                // here, and further arguments are ignored.
                if (P.hasPermission("epicchat.admin"))  {
                    String EpicChatSubCommands = this.EpicChat.getConfig().getString("OTHERS.EpicChat-SubCommands");
                    P.sendMessage(Utils.ChatColor(EpicChatSubCommands));
                } else {
                    P.sendMessage(Utils.ChatColor(NoPermission));
                }
                return true;
            }
        }

        // Reached only with no arguments; the version shown comes from the plugin description.
        PluginDescriptionFile pdfFile = this.EpicChat.getDescription();
        P.sendMessage(ChatColor.GRAY + " " + ChatColor.GRAY);
        P.sendMessage(ChatColor.GREEN+ "               " + ChatColor.LIGHT_PURPLE +  ChatColor.BOLD +  "Epic" + ChatColor.WHITE + ChatColor.BOLD + "Chat");
        P.sendMessage(ChatColor.GRAY + " ");
        TextComponent reload = new TextComponent(Utils.ChatColor("&a    /epicchat reload &d- &ePlugin command."));
        // SUGGEST_COMMAND only fills the chat box with /epicchat reload, so the player still has
        // to press enter to run it.
        reload.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/epicchat reload"));
        reload.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Utils.ChatColor("&eClick to use!")).create()));
        P.spigot().sendMessage(reload);
        P.sendMessage(ChatColor.GRAY + "  ");
        P.sendMessage(ChatColor.GOLD + " "+ ChatColor.BOLD + "         VERSION:" + ChatColor.AQUA + " " + ChatColor.BOLD + pdfFile.getVersion());
        P.sendMessage(ChatColor.RED+ " "+ ChatColor.BOLD + "       AUTOR:" + ChatColor.WHITE + " "+ ChatColor.BOLD + "ExampleDev ");
        P.sendMessage(ChatColor.GRAY + "  ");
        return true;
    }
}
