/*
 * Loads two configuration files and renders chat, join, quit and first-join messages as clickable,
 * hoverable text components. onEnable registers the class as its own listener, binds the epicchat
 * command and creates the config and JoinMessage files, which every handler reads through
 * getConfig and getJoinMessage. The chat handler cancels normal chat and builds one component from
 * prefix, rank, nick, suffix and message parts. It then sends that component to players outside
 * disabled worlds. Join and quit handlers broadcast the first configured group whose permission
 * the player holds, and a separate join handler greets first-time players.
 */
package Es.BrivoRo.EpicChat;

import Es.BrivoRo.Commands.EpicChat;
import Es.BrivoRo.Files.FileCreator;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatColor;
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
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	/**
	 * Both fields stay null until onEnable assigns them. getConfig is overridden to return Config
	 * rather than the plugin's built-in configuration.
	 */
	private FileCreator Config;
	 private FileCreator JoinMessage;

	//Disable plugin
	 public void onDisable() {
	  getLogger().info(" ");
	  getLogger().info(" ");
	  getLogger().info(ChatColor.LIGHT_PURPLE + "    Epic" + ChatColor.WHITE + "Chat " );
	  getLogger().info(" ");
	  getLogger().info("  SYSTEM DISABLED");
	  getLogger().info(" ");
	  getLogger().info(" ");
	 }
	 
	
	// Enable plugin
	public void onEnable() {
		
		getLogger().info(" ");
    	getLogger().info(" ");
    	getLogger().info(ChatColor.LIGHT_PURPLE + "               Epic" + ChatColor.WHITE + "Chat ");
    	getLogger().info(" ");
    	getLogger().info(ChatColor.GOLD + " Thank you very much for using my plugin ");
    	getLogger().info(ChatColor.GOLD + "         Contact: SampleDev#0000");
    	getLogger().info("  ");
    	getLogger().info(" ");
		   
		// Handlers and the command read the two files only through the getters, which return null
		// until the assignments below have run.
		getServer().getPluginManager().registerEvents(this, this);

		getCommand("epicchat").setExecutor(new EpicChat(this));
		
		
		this.JoinMessage = new FileCreator(this, "JoinMessage");
		
		this.Config = new FileCreator(this, "config");

		
	}

	

	/*
	 * Chat
	 */
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void ChatWorld(AsyncPlayerChatEvent event) {
		// HIGH priority with ignoreCancelled means chat already cancelled by an earlier listener
		// is skipped. This event is cancelled at once, so vanilla chat is suppressed unless the
		// sender's world is disabled.
		Player p = event.getPlayer();
	
		// Recipients are emptied only after the disabled-world check, so an uncancelled event
		// still reaches them.
		event.setCancelled(true);
		// In each format piece, <player> is replaced with the sender's name before PlaceholderAPI
		// resolves the remaining placeholders.
		String Prefix = PlaceholderAPI.setPlaceholders(p, getConfig().getString("Format.Prefix").replace("<player>", p.getName()));
		String Rank = PlaceholderAPI.setPlaceholders(p, getConfig().getString("Format.Rank").replace("<player>", p.getName()));
		String Nick = PlaceholderAPI.setPlaceholders(p, getConfig().getString("Format.Nick").replace("<player>", p.getName()));
	    String Suffix = PlaceholderAPI.setPlaceholders(p, getConfig().getString("Format.Suffix").replace("<player>", p.getName()));
		
	    // Each hover list is resolved through PlaceholderAPI, then <player> is replaced per line.
	    // Lines are joined with a newline after each, so the list A, B becomes A, newline, B,
	    // newline, and an empty list gives an empty hover.
	    StringBuilder H_Prefix = new StringBuilder();
	    	for (String line : PlaceholderAPI.setPlaceholders(p, getConfig().getStringList("Rank.Prefix-Hover"))) {
	    	    	H_Prefix.append( 
	    	    			line.replace("<player>", p.getName()) + "\n");
	    	    	
	    	    	
	    	    }
	    	
	    	// The rank hover reads the Rank.Nick-Hover key, while the nick and suffix hovers below
	    	// read keys under Hover.
	    	StringBuilder H_RankHover = new StringBuilder();
	    	for (String line : PlaceholderAPI.setPlaceholders(p, getConfig().getStringList("Rank.Nick-Hover"))) {
	    	  H_RankHover.append(
	    	  line.replace("<player>", p.getName()) + "\n");
					}
	    	    
	    	 StringBuilder H_NickHover = new StringBuilder();
 	   	  for (String line : PlaceholderAPI.setPlaceholders(p, getConfig().getStringList("Hover.Nick-Hover"))) {
 	   	   H_NickHover.append(
 	   		line.replace("<player>", p.getName()) + "\n");
 	   	  }
 	   	  
 	   	StringBuilder H_SuffixHover = new StringBuilder();
	      for (String line : PlaceholderAPI.setPlaceholders(p, getConfig().getStringList("Hover.Suffix-Hover"))) {
	       H_SuffixHover.append(
	       line.replace("<player>", p.getName()) + "\n");
	      }
		
	    

  	    // Click commands are only suggested into the chat box, never run. ChatCommand serves both
  	    // the root component and the message part.
  	    String PrefixCommand = PlaceholderAPI.setPlaceholders(p, getConfig().getString("Command-Click.Prefix").replace("<player>", p.getName()));
  	    String RankCommand = PlaceholderAPI.setPlaceholders(p, getConfig().getString("Command-Click.Rank").replace("<player>", p.getName()));
  	    String NickCommand = PlaceholderAPI.setPlaceholders(p, getConfig().getString("Command-Click.Nick").replace("<player>", p.getName()));
  	    String SuffixCommand = PlaceholderAPI.setPlaceholders(p, getConfig().getString("Command-Click.Suffix").replace("<player>", p.getName()));
  	    String ChatCommand = PlaceholderAPI.setPlaceholders(p, getConfig().getString("Command-Click.Chat").replace("<player>", p.getName()));
	

	    String mensaje;
	    // With epicchat.colors, Chat-Color and the raw message are translated together, so '&c'
	    // typed by the player becomes a color. Without it, the message is translated and then
	    // stripped, so '&' and section-sign codes are both removed. For example, '&cHi' arrives as
	    // plain 'Hi' styled only by Chat-Color.
	    if (p.hasPermission("epicchat.colors")) {
	     mensaje = Utils.ChatColor(
	    	getConfig().getString("Format.Chat-Color") +  event.getMessage());
	    } else {
	     String msG = Utils.ChatColor(event.getMessage());
	     mensaje = Utils.ChatColor(
	     getConfig().getString("Format.Chat-Color")) + ChatColor.stripColor(msG);
	    }

	    // Empty root component. The five parts below are attached as extras in display order, each
	    // with its own click and hover.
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

	    // fromLegacyText turns the color codes already in mensaje into component formatting.
	    TextComponent ChatMessage = new TextComponent(TextComponent.fromLegacyText(mensaje));
	    ChatMessage.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, ChatCommand));
	    ChatMessage.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, (net.md_5.bungee.api.chat.BaseComponent[]) null));

	    Chat.addExtra(PrefixChat);
	    Chat.addExtra(RankChat);
	    Chat.addExtra(NickChat);
	    Chat.addExtra(SuffixChat);
	    Chat.addExtra(ChatMessage);
	    
	    // The components are built before this check, but for a sender in a disabled world the
	    // event is uncancelled, so the server's normal chat delivers the message instead.
	    List<String> Worlds = getConfig().getStringList("Disabled-Worlds");
	    if (Worlds.contains(p.getWorld().getName())) {
	     event.setCancelled(false);
	     return;
	    } 
	    // The event stays cancelled, so delivery happens only through the loop below, which
	    // reaches players in every world not listed in Disabled-Worlds. The console gets the
	    // sender's name and the raw, unformatted message.
	    event.getRecipients().clear();
	    Bukkit.getConsoleSender().sendMessage(p.getName() + " > " + event.getMessage());
	    for (World mundos : Bukkit.getWorlds()) {
	     if (Worlds.contains(mundos.getName()))
	     continue; 
	     mundos.getPlayers().forEach(pp -> pp.spigot().sendMessage(Chat));
	    }
	}
	

	/*
	 * JoinMessage
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void PlayersJoin(PlayerJoinEvent event) {
		// Clears the default join line and walks the top-level keys under JoinMessage in the order
		// getKeys returns them. Only the first group whose epicchat.join.<key> permission the
		// player holds is broadcast. Example: keys vip then default, both granted, yields the vip
		// message; if no permission matches, nobody sees a join message.
		Player P = event.getPlayer();
		event.setJoinMessage(null);

        for (String key : getJoinMessage().getConfigurationSection("JoinMessage").getKeys(false)) {
            if(P.hasPermission("epicchat.join." + key)) {

        	String joinText = PlaceholderAPI.setPlaceholders(P, getJoinMessage().getString("JoinMessage." + key + ".Join").replace("<player>", P.getName()));
        	
        	StringBuilder H_Hover = new StringBuilder();
        			 for (String line : PlaceholderAPI.setPlaceholders(P, 
        					 getJoinMessage().getStringList("JoinMessage." + key + ".Hover"))) {
        		      H_Hover.append(line.replace("<player>", P.getName()) + "\n");
        				 }
        				 
        	// A group's Hover and Command-Click entries serve both its join and its leave message.
        	String Command = PlaceholderAPI.setPlaceholders(P, getJoinMessage().getString("JoinMessage." + key + ".Command-Click").replace("<player>", P.getName()));
        	
        	TextComponent Join = new TextComponent( joinText );
             Join.setClickEvent( new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command ));
             Join.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
             	
	  		 new ComponentBuilder(H_Hover.toString()).create() ));
        	// Sent to every online player, the joining player included.
        	for (Player all : Bukkit.getOnlinePlayers()) {
        		all.spigot().sendMessage(Join);
        	}
        	return;
        }
        
     }
  }
	@EventHandler(priority = EventPriority.HIGH)
	public void PlayersLeave(PlayerQuitEvent event) {
		// Mirrors the join handler, using epicchat.leave.<key> permissions and each group's Leave
		// text. The first matching key wins, and the method then returns.
		Player P = event.getPlayer();
		event.setQuitMessage(null);
		
        for (String key : getJoinMessage().getConfigurationSection("JoinMessage").getKeys(false)) {
            if(P.hasPermission("epicchat.leave." + key)) {

        	String leaveText = PlaceholderAPI.setPlaceholders(P, 
        			getJoinMessage().getString("JoinMessage." + key + ".Leave").replace("<player>", P.getName()));
        	
        	StringBuilder H_Hover = new StringBuilder();
        			 for (String line : PlaceholderAPI.setPlaceholders(P, 
        		    	getJoinMessage().getStringList("JoinMessage." + key + ".Hover"))) {
        		      H_Hover.append(line.replace("<player>", P.getName()) + "\n");
        				 }
        				 
        	String Command = PlaceholderAPI.setPlaceholders(P, getJoinMessage().getString("JoinMessage." + key + ".Command-Click").replace("<player>", P.getName()));
        	
        	TextComponent Quit = new TextComponent( leaveText );
            Quit.setClickEvent( new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command ));
            Quit.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
           		
	  		 new ComponentBuilder(H_Hover.toString()).create() ));
            
        	for (Player all : Bukkit.getOnlinePlayers()) {
        		all.spigot().sendMessage(Quit);
        	}
        	return;
        }
        
     }
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void PlayedBefore(PlayerJoinEvent event) {
		// Runs on the same join event as PlayersJoin. Only for a player with no earlier visit does
		// it also clear the join line and send every online player the header lines, the clickable
		// centre greeting and the footer lines.
		if (!event.getPlayer().hasPlayedBefore()) {
		Player P = event.getPlayer();
		
		event.setJoinMessage(null);
		
		for(Player all : Bukkit.getOnlinePlayers()) {
		
		
		// Header and footer lines are sent as plain strings, unlike the greeting, and both lists
		// are re-read for each recipient.
		List<String> Header = getJoinMessage().getStringList("Welcome.New-Player.Message-Header");
		
        for (int i = 0; i < Header.size(); i++) {
            String text = Header.get(i).replace("<player>", P.getName());
            text = PlaceholderAPI.setPlaceholders(P, text);
            all.sendMessage(text);
        }
        
        String GreetingNewPlayer = PlaceholderAPI.setPlaceholders(P, getJoinMessage().getString("Welcome.New-Player.Center-Message.Message").replace("<player>", P.getName()));
		
		StringBuilder H_HoverNewPlayer = new StringBuilder();
		for (String line : PlaceholderAPI.setPlaceholders(P, getJoinMessage().getStringList("Welcome.New-Player.Center-Message.Hover"))) {
		H_HoverNewPlayer.append(line.replace("<player>", P.getName()) + "\n");
			}
		
		String CommandNewPlayer = PlaceholderAPI.setPlaceholders(P, getJoinMessage().getString("Welcome.New-Player.Center-Message.Command-Click").replace("<player>", P.getName()));
	
		 TextComponent Greeting = new TextComponent( GreetingNewPlayer );
	     Greeting.setClickEvent( new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, CommandNewPlayer ));
	     Greeting.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
   	  		 new ComponentBuilder(H_HoverNewPlayer.toString()).create() ));
		 all.spigot().sendMessage(Greeting);
		
		List<String> Footer = getJoinMessage().getStringList("Welcome.New-Player.Message-Footer");
        for (int i = 0; i < Footer.size(); i++) {
        	String text = Footer.get(i).replace("<player>", P.getName());
            text = PlaceholderAPI.setPlaceholders(P, text);
            all.sendMessage(text);
        }
		}
		// The new player is already online and so also received the broadcast above. These 105
		// blank lines push it out of view before their own Player-Message arrives.
		for (int i = 0; i < 105; i++) {
			P.sendMessage(" ");
		}
		
		String PlayerMessage = PlaceholderAPI.setPlaceholders(P,
				getJoinMessage().getString("Welcome.Player-Message.Message").replace("<player>", P.getName()));
		
		StringBuilder H_HoverPlayer = new StringBuilder();
		// Each hover line goes through PlaceholderAPI on its own before <player> is replaced.
		for (String line : getJoinMessage().getStringList("Welcome.Player-Message.Hover")) {
		line = PlaceholderAPI.setPlaceholders(P, line);
		H_HoverPlayer.append(line.replace("<player>", P.getName()) + "\n");
			}
		
        String CommandPlayer = PlaceholderAPI.setPlaceholders(P, getJoinMessage().getString("Welcome.Player-Message.Command-Click").replace("<player>", P.getName()));
		
        TextComponent player = new TextComponent( PlayerMessage );
        player.setClickEvent( new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, CommandPlayer ));
        player.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
   				new ComponentBuilder(H_HoverPlayer.toString()).create() ));
       
	   P.spigot().sendMessage(player);
		}
	}
	
	/*
	 * FILES
	 */
	public FileCreator getJoinMessage() {
        // Null until onEnable has created the file.
        return this.JoinMessage;
    }

	/**
	 * Replaces JavaPlugin's own getConfig, so every getConfig call in the plugin, the command
	 * class included, reads the FileCreator built from "config".
	 */
	@Override
	public FileCreator getConfig() {
		return this.Config;
	}
	
}
