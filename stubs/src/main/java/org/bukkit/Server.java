/*
 * Unlike Bukkit's Server, which is an interface the platform implements, this class runs a single
 * plug-in from typed console lines.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit/Spigot server: loads one plug-in and plays players' joins, chat,
 * commands and quits typed as console lines. Everything a player, the console or the log receives
 * goes out as one line.
 */
public class Server {
    private final File folder;
    private final Consumer<String> out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> joinedBefore = new HashSet<>();
    private final CommandSender console;
    private JavaPlugin plugin;

    /** A server whose plug-in data lives under folder/plugins and whose output goes to out. */
    public Server(File folder, Consumer<String> out) {
        this.folder = folder;
        this.out = out;
        this.console = message -> out.accept("[console] " + message);
        logger.setUseParentHandlers(false);
        // Log records go out as their bare message, without the level or time a real server
        // console shows.
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.accept(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    /** Usage: java -jar server.jar plugin.jar, then console lines on standard input until stop. */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: java -jar server.jar <plug-in jar>");
            System.exit(2);
        }
        PrintStream stdout = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Server server = new Server(new File("."), stdout::println);
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.handle(line);
            } catch (RuntimeException e) {
                e.printStackTrace(stdout);
            }
        }
        server.disable();
    }

    /** Reads plugin.yml from the loader, creates the main class and enables it. */
    public void load(ClassLoader loader) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getString("name")));
        plugin.onEnable();
    }

    public void disable() {
        plugin.onDisable();
    }

    /**
     * One console line: "join player world [permission ...]", "chat player message ...",
     * "cmd player command [args ...]", "quit player", or else a command typed at the console.
     */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        String rest = String.join(" ", Arrays.copyOfRange(words, Math.min(2, words.length), words.length));
        switch (words[0]) {
            case "join" -> join(words[1], words[2], Arrays.asList(words).subList(3, words.length));
            case "chat" -> chat(player(words[1]), rest);
            case "cmd" -> dispatch(player(words[1]), rest);
            case "quit" -> quit(player(words[1]));
            default -> dispatch(console, line.trim());
        }
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void join(String name, String worldName, List<String> permissions) {
        World world = worlds.computeIfAbsent(worldName, World::new);
        // The played-before flag is true only when this Server object has already seen the name
        // join. A real server reads it from saved player data.
        Player player = new Player(name, world, new HashSet<>(permissions), !joinedBefore.add(name), out);
        players.put(name, player);
        world.getPlayers().add(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, net.md_5.bungee.api.ChatColor.YELLOW + name + " joined the game");
        pluginManager.callEvent(event);
        broadcast(event.getJoinMessage());
    }

    private void chat(Player player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message, new LinkedHashSet<>(players.values()));
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            // Unlike a real server, this one ignores the event's format and the display name and
            // writes nothing to the console. Bukkit formats the line with getFormat() and logs it
            // as well.
            event.getRecipients().forEach(recipient -> recipient.sendMessage("<" + player.getName() + "> " + event.getMessage()));
        }
    }

    private void quit(Player player) {
        PlayerQuitEvent event = new PlayerQuitEvent(player, net.md_5.bungee.api.ChatColor.YELLOW + player.getName() + " left the game");
        pluginManager.callEvent(event);
        players.remove(player.getName());
        player.getWorld().getPlayers().remove(player);
        broadcast(event.getQuitMessage());
    }

    private void broadcast(String message) {
        if (message != null) {
            players.values().forEach(player -> player.sendMessage(message));
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split("\\s+");
        Command command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
