/*
 * Runs the later EpicChat plug-in end to end, with the same setup as the earlier test class: a new
 * folder and server for each test, one shared output list, and batches of console lines. In this
 * version formatted chat needs an epicchat.format key. Worlds listed in the config get neither
 * formatted chat nor announcements. Every join sends the joining player the PlayerJoin lines. Some
 * tests edit config.yml and either reload it through the command or build a new server on the same
 * folder, which makes the plug-in read the files again.
 */
package es.brivoro.epicchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the plug-in from its plugin.yml into the stand-in server, types console lines and reads
 * what each player and the console received. Components arrive as their JSON.
 */
class EpicChatTest {
    /**
     * JUnit supplies a new empty directory for each test, and start() reuses it, so files edited
     * on disk survive a rebuilt server.
     */
    @TempDir
    File folder;
    /**
     * Every emitted line ends up here. Log lines have no prefix, console lines start with
     * "[console] " and received() matches player lines by "[name] ".
     */
    private final List<String> lines = new ArrayList<>();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // Constructing the server also points the static Bukkit accessors at it, so calling
        // start() again hands the plug-in the new server.
        server = new Server(folder, lines::add);
        // The plug-in is enabled here, so its start-up log lines wait in the list until the first
        // run() clears them.
        server.load(getClass().getClassLoader());
    }

    /** Forgets what was received so far, then types the console lines. */
    private void run(String... consoleLines) {
        lines.clear();
        for (String line : consoleLines) {
            server.handle(line);
        }
    }

    private List<String> received(String who) {
        // Drops the bracketed name, its brackets and the space. For "Alex" the prefix "[Alex] " is
        // 4 + 3 = 7 characters.
        return lines.stream().filter(line -> line.startsWith("[" + who + "] ")).map(line -> line.substring(who.length() + 3)).toList();
    }

    private void edit(String file, String from, String to) throws Exception {
        Path path = folder.toPath().resolve("plugins/EpicChat/" + file);
        String text = Files.readString(path);
        // Fails early, with the searched text as the message, if the written default lacks it;
        // otherwise replace() would quietly change nothing.
        assertTrue(text.contains(from), from);
        Files.writeString(path, text.replace(from, to));
    }

    @Test
    void enableLogsTheBannerAndWritesBothFiles() {
        // No run() has happened yet, so the enable output is still in the list.
        assertTrue(lines.contains("§6 Thank you very much for using my plugin "));
        assertTrue(new File(folder, "plugins/EpicChat/config.yml").isFile());
        assertTrue(new File(folder, "plugins/EpicChat/JoinMessage.yml").isFile());
    }

    @Test
    void consoleGetsConsoleCommandsThenTheUsage() {
        run("epicchat");
        // The plug-in answers the console and returns false, so the server's Command appends the
        // plugin.yml usage line.
        assertEquals(List.of("§cThis command can only be used by players.", "/epicchat [reload]"), received("console"));
    }

    @Test
    void infoPanelNeedsNoPermission() {
        run("join Steve world");
        run("cmd Steve epicchat");
        List<String> panel = received("Steve");
        // Panel layout: index 1 is the title, index 3 the clickable reload entry, index 5 the
        // version and index 6 the author line.
        assertEquals(8, panel.size());
        assertEquals("§a               §d§lEpic§f§lChat", panel.get(1));
        assertTrue(panel.get(3).contains("\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/epicchat reload\"}"));
        assertTrue(panel.get(3).contains("Click to use!"));
        assertEquals("§6 §l         VERSION:§b §l1.0", panel.get(5));
        assertTrue(panel.get(6).contains("AUTOR:"));
    }

    @Test
    void reloadReadsBothFilesAgainForAdminsOnly() throws Exception {
        run("join Admin world epicchat.admin", "join Guest world");
        // The reload reply itself is read from config.yml. Getting the edited text back proves the
        // file was read again before the reply was sent.
        edit("config.yml", "EpicChat reloaded.", "Read again from disk.");
        edit("JoinMessage.yml", "Join: '[+] <player>'", "Join: '[+] <player> is here'");
        run("cmd Guest epicchat reload");
        assertEquals(List.of("You do not have permission to do that."), received("Guest"));
        run("cmd Admin epicchat reload");
        assertEquals(List.of("Read again from disk."), received("Admin"));
        // Carl holds the join key, so the edited JoinMessage.yml text is announced to Admin.
        run("join Carl world epicchat.join.default");
        assertTrue(received("Admin").stream().anyMatch(line -> line.contains("\"text\":\"[+] Carl is here\"")));
    }

    @Test
    void anyOtherWordListsTheSubcommandsForAdminsOnly() {
        run("join Admin world epicchat.admin", "join Guest world");
        run("cmd Admin epicchat help", "cmd Guest epicchat help");
        // Any other subcommand word lists the subcommands for an admin and refuses everyone else.
        assertEquals(List.of("Subcommands: /epicchat reload"), received("Admin"));
        assertEquals(List.of("You do not have permission to do that."), received("Guest"));
    }

    @Test
    void chatSendsTheFormatOfTheSendersKeyToEnabledWorlds() {
        // Only Steve, the sender, holds a format key. Alex has none and still receives the
        // formatted line. Bob is in the listed world minigames and gets nothing.
        run("join Steve world epicchat.format.default", "join Alex world", "join Bob minigames");
        run("chat Steve hello there");
        // The console gets a plain "name > message" line.
        assertEquals(List.of("Steve > hello there"), received("console"));
        assertEquals(received("Steve"), received("Alex"));
        assertEquals(List.of(), received("Bob"));
        String line = received("Alex").get(0);
        assertTrue(line.contains("{\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/help\"},"
                + "\"hoverEvent\":{\"action\":\"show_text\",\"value\":[{\"text\":\"Member of the server\\n\"}]},\"text\":\"[Member] \"}"), line);
        assertTrue(line.contains("\"hoverEvent\":{\"action\":\"show_text\",\"value\":[{\"text\":\"Rank of Steve\\n\"}]},\"text\":\"Player \"}"), line);
        assertTrue(line.contains("{\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/msg Steve \"},"
                + "\"hoverEvent\":{\"action\":\"show_text\",\"value\":[{\"text\":\"Player: Steve\\n\"}]},\"text\":\"Steve\"}"), line);
        // The message sits under "extra" in the format's default gray.
        assertTrue(line.contains("\"extra\":[{\"color\":\"gray\",\"text\":\"hello there\"}]"), line);
    }

    @Test
    void joinClearsChatSendsPlayerJoinLinesAndAnnouncesToEnabledWorlds() throws Exception {
        // Alex's first join falls in this batch and is cleared, so the join in the next batch sets
        // off no welcome.
        run("join Steve world", "join Bob minigames", "join Alex world", "quit Alex");
        run("join Alex world epicchat.join.default");
        // The PlayerJoin lines go to the joining player alone, with the name filled in, ahead of
        // everything else he receives.
        assertEquals(List.of("Hello Alex!", "Type /epicchat for help, Alex."), received("Alex").subList(0, 2));
        assertEquals(1, received("Steve").size());
        assertTrue(received("Steve").get(0).contains("\"hoverEvent\":{\"action\":\"show_text\",\"value\":[{\"text\":\"Player Alex\\n\"}]},\"text\":\"[+] Alex\"}"));
        assertTrue(received("Steve").get(0).contains("\"value\":\"/msg Alex \""));
        // Bob is in a listed world, so the announcement skips him.
        assertEquals(List.of(), received("Bob"));

        edit("config.yml", "Join-ClearChat: false", "Join-ClearChat: true");
        edit("config.yml", "PlayerJoin: true", "PlayerJoin: false");
        // The new server forgets earlier joins, so Alex joins for the first time again and the
        // welcome returns. Its padding lines are single spaces, while clearing the chat sends
        // empty lines, so counting "" isolates the 105 lines of the clear.
        start();
        run("join Alex world");
        assertEquals(105, Collections.frequency(received("Alex"), ""));
        // With PlayerJoin switched off in the file, the greeting is gone.
        assertFalse(received("Alex").contains("Hello Alex!"));
    }

    @Test
    void firstJoinWelcomesOnceInEnabledWorlds() {
        run("join Steve world", "join Bob minigames");
        // Alex holds no permission, yet the first-join welcome still runs.
        run("join Alex world");
        List<String> steve = received("Steve");
        // Steve gets three lines: the dashed rule at index 0, the clickable welcome at index 1 and
        // one more line.
        assertEquals(3, steve.size());
        assertEquals("--------------------------------", steve.get(0));
        assertTrue(steve.get(1).contains("{\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/msg Alex Welcome!\"},"
                + "\"hoverEvent\":{\"action\":\"show_text\",\"value\":[{\"text\":\"Say hello to Alex\\n\"}]},\"text\":\"Welcome Alex to the server!\"}"));
        assertEquals(List.of(), received("Bob"));
        List<String> alex = new ArrayList<>(received("Alex"));
        // removeAll drops both PlayerJoin lines wherever they fall, and returns true only if at
        // least one was there.
        assertTrue(alex.removeAll(List.of("Hello Alex!", "Type /epicchat for help, Alex.")));
        assertEquals(steve, alex.subList(0, 3));
        // After the three broadcast lines come 105 single spaces, then the personal welcome at
        // index 108: 3 + 105 + 1 = 109 lines.
        assertEquals(Collections.nCopies(105, " "), alex.subList(3, 108));
        assertTrue(alex.get(108).contains("{\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/help\"},"
                + "\"hoverEvent\":{\"action\":\"show_text\",\"value\":[{\"text\":\"Enjoy your stay, Alex\\n\"}]},\"text\":\"Welcome, Alex! Have fun.\"}"));
        assertEquals(109, alex.size());

        // A later join gets only the PlayerJoin lines, and nothing reaches Steve.
        run("quit Alex", "join Alex world");
        assertEquals(List.of("Hello Alex!", "Type /epicchat for help, Alex."), received("Alex"));
        assertEquals(List.of(), received("Steve"));
    }

    @Test
    void quitAnnouncesTheLeaveTextToEnabledWorlds() {
        // Steve holds the leave key, Alex is in an enabled world and Bob in a listed one.
        run("join Steve world epicchat.leave.default", "join Alex world", "join Bob minigames");
        run("quit Steve");
        assertEquals(1, received("Alex").size());
        assertTrue(received("Alex").get(0).contains("{\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/msg Steve \"},"
                + "\"hoverEvent\":{\"action\":\"show_text\",\"value\":[{\"text\":\"Player Steve\\n\"}]},\"text\":\"[-] Steve\"}"));
        assertEquals(List.of(), received("Bob"));
    }

    @Test
    void withoutAPermissionNothingIsAnnouncedAndChatStaysTheServers() {
        run("join Steve world", "join Alex world");
        run("quit Alex", "join Alex world", "chat Alex hi", "quit Alex");
        // Without any key the plug-in changes nothing, so Steve sees only the server's plain chat
        // line and the console gets nothing.
        assertEquals(List.of("<Alex> hi"), received("Steve"));
        assertEquals(List.of(), received("console"));
    }

    @Test
    void aListedWorldAnnouncesNothingAndChatStaysTheServers() {
        run("join Steve world");
        // Bob holds every key but is in minigames, so nothing of his is announced or formatted. He
        // still receives the PlayerJoin lines and the plain chat.
        run("join Bob minigames epicchat.format.default epicchat.join.default epicchat.leave.default",
                "chat Bob anyone there", "quit Bob");
        assertEquals(List.of("<Bob> anyone there"), received("Steve"));
        assertEquals(List.of(), received("console"));
        assertEquals(List.of("Hello Bob!", "Type /epicchat for help, Bob.", "<Bob> anyone there"), received("Bob"));
    }

    @Test
    void theFirstMatchingKeyWins() {
        run("join Steve world");
        // The permissions go into a HashSet, so their order here means nothing. The admin format
        // and the vip texts must win through the plug-in's own key order.
        run("join Alex world epicchat.format.default epicchat.format.admin epicchat.join.default epicchat.join.vip"
                + " epicchat.leave.default epicchat.leave.vip");
        assertTrue(received("Steve").stream().anyMatch(line -> line.contains("\"text\":\"[+] VIP Alex joined\"")));
        run("chat Alex hi", "quit Alex");
        // Steve's index 0 is Alex's chat in the admin format and index 1 is the vip leave text.
        assertTrue(received("Steve").get(0).contains("\"text\":\"[Admin] \""));
        assertTrue(received("Steve").get(1).contains("\"text\":\"[-] VIP Alex left\""));
    }

    @Test
    void playersColourCodesWorkOnlyWithTheColorsPermission() {
        run("join Steve world epicchat.format.default", "join Alex world epicchat.format.default epicchat.colors");
        run("chat Steve &ahi &lthere", "chat Alex &ahi &lthere");
        // Without epicchat.colors the &-codes are removed: Steve's message stays gray "hi there",
        // while Alex's turns green, with "there" also bold.
        assertTrue(received("Steve").get(0).contains("\"extra\":[{\"color\":\"gray\",\"text\":\"hi there\"}]"));
        assertTrue(received("Steve").get(1).contains("\"extra\":[{\"color\":\"green\",\"text\":\"hi \"},{\"bold\":true,\"color\":\"green\",\"text\":\"there\"}]"));
    }
}
