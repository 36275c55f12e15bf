package org.bukkit.command;

/**
 * Stand-in for the Bukkit/Spigot server API: a command from plugin.yml. When its executor returns
 * false, the usage goes to the sender with &lt;command&gt; replaced by the label.
 */
public class Command {
    private final String usage;
    private CommandExecutor executor;

    public Command(String usage) {
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void execute(CommandSender sender, String label, String[] args) {
        if (!executor.onCommand(sender, this, label, args) && usage != null) {
            for (String line : usage.replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
    }
}
