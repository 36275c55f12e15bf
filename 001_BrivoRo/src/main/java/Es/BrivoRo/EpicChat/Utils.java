/*
 * Translates '&' color codes in a message into Minecraft's section-sign codes.
 */
package Es.BrivoRo.EpicChat;

import net.md_5.bungee.api.ChatColor;

public class Utils {

	public static String ChatColor(String msg) {
		return ChatColor.translateAlternateColorCodes('&', msg);
	}
	
	
}
