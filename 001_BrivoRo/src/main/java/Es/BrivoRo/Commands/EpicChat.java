/*
 * Handles the epicchat command for players only. A reload argument re-reads both configuration
 * files and confirms. Any other argument shows a sub-command list or a no-permission notice. No
 * argument shows an info panel with a clickable line and the plugin version. Reply texts come from
 * the OTHERS section of the config and pass through Utils.ChatColor for '&' codes.
 */
package Es.BrivoRo.Commands;

import Es.BrivoRo.EpicChat.Main;
import Es.BrivoRo.EpicChat.Utils;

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

public class EpicChat implements CommandExecutor {

	/**
	 * Plugin instance, used for its config files and its plugin.yml description.
	 */
	private Main Main;
	public EpicChat(Main Main) {
		this.Main = Main;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		  // A non-player sender's notice goes to the server console, not to the sender, and
		  // returning false makes Bukkit also show the command's usage text.
		  if (!(sender instanceof Player)) {
			  String Console = Main.getConfig().getString("OTHERS.Console-Commands");
			  Bukkit.getConsoleSender().sendMessage(Utils.ChatColor(Console));
			  return false;
		  }
		  String NoPermission = Main.getConfig().getString("OTHERS.No-Permission");
		  Player P = (Player) sender;
		
		  if (args.length > 0) {
			  if (args[0].equalsIgnoreCase("reload")) {
				  if (P.hasPermission("epicchat.admin")) {
					  
					  // Reloads the base plugin config and then both FileCreator files, so the
					  // confirmation text read next comes from the reloaded file.
					  this.Main.reloadConfig();
					  this.Main.getConfig().reload();
					  this.Main.getJoinMessage().reload();
					 
					 
					  String EpicChatReload = Main.getConfig().getString("OTHERS.EpicChat-Reload");
					  sender.sendMessage(Utils.ChatColor(EpicChatReload));
					  return true;
					  
				  } else {
					  
					  P.sendMessage(Utils.ChatColor(NoPermission));
					  return true;
				  }
			  } else {
				  // Any first argument other than reload lands here, so an unknown word lists the
				  // sub-commands for admins.
				  if (P.hasPermission("epicchat.admin")) {
					  String EpicChatSubCommands = Main.getConfig().getString("OTHERS.EpicChat-SubCommands");
					  P.sendMessage(Utils.ChatColor(EpicChatSubCommands));
				  } else {
					 
					  P.sendMessage(Utils.ChatColor(NoPermission));
				  }
				  return true;
			  }
        }
		 
	
					// Reached only with no arguments, and shown to any player whatever their
					// permissions.
					PluginDescriptionFile pdfFile = Main.getDescription();
									P.sendMessage(ChatColor.GRAY + " " + ChatColor.GRAY);
									P.sendMessage(ChatColor.GREEN + 
																		 "               " + ChatColor.LIGHT_PURPLE + ChatColor.BOLD + "Epic" + ChatColor.WHITE 
																						+ ChatColor.BOLD + "Chat");
										
									P.sendMessage(ChatColor.GRAY + " ");
	
										// Clicking this line only suggests the reload command in
										// the chat box; the player still has to send it.
										TextComponent reload = new TextComponent( Utils.ChatColor("&a    /epicchat reload &d- &ePlugin command.") );
										reload.setClickEvent( new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/epicchat reload") );
										reload.setHoverEvent( new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(
										Utils.ChatColor("&eClick to use!")).create()) );
									P.spigot().sendMessage(reload);
														
									P.sendMessage(ChatColor.GRAY + "  ");
									P.sendMessage(ChatColor.GOLD + " " + ChatColor.BOLD + "         VERSION:" + 
									 ChatColor.AQUA + " " + ChatColor.BOLD	+ pdfFile.getVersion());
									P.sendMessage(ChatColor.RED + " " + ChatColor.BOLD + "       AUTOR:" + 
									ChatColor.WHITE + " " + ChatColor.BOLD + "SampleDev ");
									P.sendMessage(ChatColor.GRAY + "  ");
	
				return true;
      }
}
