/*
 * Tests the booster plugin by running the server on console lines that join players, give
 * permissions, send commands, break blocks, kill mobs, wait and look, and then checking the
 * printed text. setUp runs once for the class, so Booster.yml and the shortened config stay from
 * one test to the next, and each test uses its own player names. Some tests splice an InputStream
 * into the input whose read acts while the server is running, then ends its part of the input.
 */
package de.torvoDor.booster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BoosterTest {
    static final Path CONFIG = Path.of("plugins", "Booster", "config.yml");

    /** A fresh data folder whose boosters all last one second. */
    @BeforeAll
    static void setUp() throws Exception {
        // Reverse order deletes files before their directories, since File.delete removes only
        // empty directories.
        if (Files.exists(CONFIG.getParent())) {
            try (Stream<Path> files = Files.walk(CONFIG.getParent())) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // A run with no commands makes the plugin write its default config.yml.
        console();
        // Every "time_in_sec: 600" becomes 1, so the "wait 1.1" lines outlast the boosters. If the
        // default text differs, nothing is replaced and the boosters would still run after those
        // waits.
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("time_in_sec: 600", "time_in_sec: 1"));
    }

    static InputStream lines(String... lines) {
        // The trailing newline ends the last line as well.
        return new ByteArrayInputStream((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
    }

    static String console(String... lines) throws Exception {
        return run(lines(lines));
    }

    /** Runs the stand-in server on this module's plugin with the given console input; returns what it printed. */
    static String run(InputStream in) throws Exception {
        // Links plugins/plugin-classes to ../classes once; NOFOLLOW_LINKS counts an existing link
        // even when its target cannot be reached.
        Path link = Path.of("plugins", "plugin-classes");
        if (!Files.exists(link, LinkOption.NOFOLLOW_LINKS)) {
            Files.createDirectories(link.getParent());
            Files.createSymbolicLink(link, Path.of("../classes").toAbsolutePath());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            // Output is captured until start returns, and the finally block restores System.out
            // even when it throws.
            CraftServer.start(in);
        } finally {
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * text is a regular expression, hence the escaped brackets in infoBlockStaysPrivate. The limit
     * -1 keeps empty trailing parts: "BEEF x1, BEEF x1" splits into three parts, giving 2.
     */
    static int count(String out, String text) {
        return out.split(text, -1).length - 1;
    }

    @Test
    void everyBoosterActsAndEnds() throws Exception {
        // Anna gives herself 5 boosters and spends all 5 on the five kinds, so see ends at 0.
        // While they run, iron_ore drops two ingots, silk touch drops the ore, 5 xp becomes 10 and
        // the cow drops its beef twice. After 1.1 seconds both look lines must show flight and
        // haste gone.
        String out = console("join Anna", "perm Anna Booster.cmds", "Anna: /booster give Anna 5",
                "Anna: /booster Fly", "Anna: /booster Break", "Anna: /booster Drops", "Anna: /booster XP",
                "Anna: /booster Mobs", "look Anna", "break Anna iron_ore", "break Anna iron_ore silk", "xp Anna 5",
                "kill Anna cow beef:1", "wait 1.1", "look Anna", "Anna: /booster see");
        assertTrue(out.contains("[Anna] [Booster] Anna hat den Mobs-Booster für 1 Sekunden aktiviert!"), out);
        assertTrue(out.contains("flight allowed, xp 0") && out.contains("effects [FAST_DIGGING 50"), out);
        assertTrue(out.contains("IRON_INGOT x2") && out.contains("IRON_ORE x1"), out);
        assertEquals(2, count(out, "BEEF x1"), out);
        assertTrue(out.contains("Der Fly-Booster ist abgelaufen!") && out.contains("Der Mobs-Booster ist abgelaufen!"), out);
        assertTrue(out.contains("flight not allowed, xp 10") && out.contains("effects []"), out);
        assertTrue(out.contains("Du hast 0 Booster."), out);
    }

    @Test
    void dropBoosterSparesProtectedBlocksAndOresTheToolCannotMine() throws Exception {
        // Another plugin protects Pia's surroundings, as a region plugin does, cancelling the break before others see it.
        InputStream protect = new InputStream() {
            @Override
            public int read() {
                Bukkit.getPluginManager().registerEvents(new Listener() {
                    @EventHandler(priority = EventPriority.LOW)
                    public void protect(BlockBreakEvent e) {
                        e.setCancelled(e.getPlayer().getName().equals("Pia"));
                    }
                }, Bukkit.getPluginManager().getPlugin("Booster"));
                return -1;
            }
        };
        String out = run(new SequenceInputStream(protect, lines("join Pia", "join Quin", "perm Quin Booster.cmds",
                "Quin: /booster give Quin 1", "Quin: /booster Drops", "break Pia diamond_ore",
                "break Quin diamond_ore stone_pickaxe", "break Quin coal_ore wooden_pickaxe")));
        // No diamond drops: Pia's break is cancelled, and a stone pickaxe cannot mine diamond ore.
        // A wooden pickaxe still mines coal ore, which is doubled to COAL x2.
        assertFalse(out.contains("DIAMOND x"), out);
        assertTrue(out.contains("COAL x2"), out);
    }

    @Test
    void boosterRules() throws Exception {
        // Bob has no boosters and is refused. Olga, as op, starts Fly and Mobs for free, is
        // refused a second Fly and still has 0. Bob rejoins while Fly runs and is told he can fly
        // again. After expiry Bob in adventure loses flight while Olga in creative keeps it.
        String out = console("join Bob", "join Olga", "op Olga", "Bob: /booster XP",
                "Olga: /booster Fly", "Olga: /booster Fly", "Olga: /booster Mobs", "Olga: /booster see",
                "gamemode Bob adventure", "gamemode Olga creative", "wait 0.1", "quit Bob", "join Bob",
                "kill Olga horse leather:1 bone:1", "wait 1.1", "look Bob", "look Olga");
        assertTrue(out.contains("[Bob] [Booster] Du hast keine Booster!"), out);
        assertTrue(out.contains("Der Fly-Booster ist bereits aktiv!") && out.contains("[Olga] [Booster] Du hast 0 Booster."), out);
        assertTrue(out.contains("[Bob] [Booster] Der Fly-Booster ist noch aktiv, du kannst nun wieder fliegen!"), out);
        // The horse's leather is expected twice and its bone once.
        assertEquals(2, count(out, "LEATHER x1"), out);
        assertEquals(1, count(out, "BONE x1"), out);
        assertTrue(out.contains("Bob at world 0.5,64.0,0.5, ADVENTURE, flight not allowed"), out);
        assertTrue(out.contains("CREATIVE, flight allowed"), out);
    }

    @Test
    void countsChange() throws Exception {
        // Dora gets 2, then 1 from giveall, then 4 from Carl, so 7; Carl has 9, minus 3, plus 1,
        // minus 4, so 3.
        String out = console("join Carl", "join Dora", "perm Carl Booster.cmds", "Carl: /booster give Dora 2",
                "Carl: /booster set Carl 9", "Carl: /booster remove Carl 3", "Carl: /booster giveall 1",
                "Carl: /booster send Dora 4", "Carl: /booster see Dora", "Carl: /booster see");
        assertTrue(out.contains("[Dora] [Booster] Du hast 4 Booster von Carl erhalten!"), out);
        assertTrue(out.contains("[Carl] [Booster] Der Spieler Dora hat 7 Booster."), out);
        assertTrue(out.contains("[Carl] [Booster] Du hast 3 Booster."), out);
    }

    @Test
    void wrongInput() throws Exception {
        // Emil and Finn start with 0, so the send and the remove are refused. Finn lacks
        // Booster.cmds, so his give shows only the player part of the help. The last line has no
        // player name, so the console is refused.
        String out = console("join Emil", "join Finn", "perm Emil Booster.cmds", "Emil: /booster give Nobody 1",
                "Emil: /booster give Finn abc", "Emil: /booster send Finn 1", "Emil: /booster remove Finn 1",
                "Emil: /booster set Finn", "Emil: /booster giveall", "Finn: /booster give Finn 5", "booster see");
        assertTrue(out.contains("Der Spieler Nobody ist nicht online!") && out.contains("abc ist keine Zahl!"), out);
        assertTrue(out.contains("Du hast nicht genug Booster!") && out.contains("Der Spieler Finn hat nur 0 Booster!"), out);
        assertTrue(out.contains("Benutze: /booster set <Spieler> <Anzahl>") && out.contains("Benutze: /booster giveall <Anzahl>"), out);
        assertTrue(out.contains("[Finn] [Booster] /booster shop") && !out.contains("[Finn] [Booster] /booster see <Spieler>"), out);
        assertTrue(out.contains("[console] [Booster] Die Konsole kann das nicht!"), out);
    }

    @Test
    void shopSellsForMoney() throws Exception {
        // Slot 2 holds the iron block; buying it takes 1000 of Gina's 1200, leaving 200.0, and
        // adds one booster.
        String out = console("join Gina", "eco give Gina 1200", "Gina: /booster shop", "look Gina", "click Gina 2",
                "look Gina", "Gina: /booster see");
        assertTrue(out.contains("open \"Booster Shop\" | 2: IRON_BLOCK x1 \"1 Booster - 1000$\""), out);
        assertTrue(out.contains("[Gina] [Booster] Du hast dir 1 Booster gekauft!") && out.contains("balance 200.0"), out);
        assertTrue(out.contains("Du hast 1 Booster."), out);
    }

    @Test
    void shopRefusesOrIsFree() throws Exception {
        // Hans's 100 does not buy the gold block. Ida, as op, is told she has unlimited boosters
        // and her balance stays 0.0. No "[click]" line may appear for either player.
        String out = console("join Hans", "join Ida", "op Ida", "eco give Hans 100", "Hans: /booster shop",
                "click Hans 4", "Ida: /booster shop", "click Ida 6", "look Hans", "look Ida");
        assertTrue(out.contains("[Hans] [Booster] Du hast nicht genug Geld!") && out.contains("balance 100.0"), out);
        assertTrue(out.contains("[Ida] [Booster] Du besitzt unendlich Booster") && out.contains("balance 0.0"), out);
        assertFalse(out.contains("[click]"), out);
    }

    @Test
    void bonusBoosterOnceThenWait() throws Exception {
        // With booster.bonusbooster, Jan gets his bonus boosters once, with a firework, and 3 in
        // total. The second try tells him when he may claim again. Kim lacks the permission.
        String out = console("join Jan", "join Kim", "perm Jan booster.bonusbooster", "Jan: /bonusbooster",
                "Jan: /bonusbooster", "Jan: /booster see", "Kim: /bonusbooster");
        assertTrue(out.contains("[Jan] [Booster] Du hast deine Bonus-Booster erhalten!") && out.contains("[firework]"), out);
        assertTrue(out.contains("[Jan] [Booster] Du kannst deine Bonus-Booster erst am "), out);
        assertTrue(out.contains("[Jan] [Booster] Du hast 3 Booster."), out);
        assertTrue(out.contains("[Kim] [Booster] Dazu hast du keine Rechte!"), out);
    }

    @Test
    void reloadReadsTheConfig() throws Exception {
        // The original text is kept so that the finally block can restore it for later tests.
        String config = Files.readString(CONFIG);
        // Edits the config once the first lines have run, while the server still runs.
        InputStream edit = new InputStream() {
            @Override
            public int read() throws IOException {
                Files.writeString(CONFIG, config.replace("&4Booster&8", "&4BT&8"));
                return -1;
            }
        };
        String out;
        try {
            // The edit happens after the two joins, while the server is running. The console
            // reload, Lea's /btrl with booster.reload and the help Max gets without that
            // permission all show the new BT prefix.
            out = run(new SequenceInputStream(new SequenceInputStream(lines("join Lea", "join Max"), edit),
                    lines("boosterreload", "perm Lea booster.reload", "Lea: /btrl", "Max: /btrl")));
        } finally {
            Files.writeString(CONFIG, config);
        }
        assertTrue(out.contains("[console] [BT] Die Config wurde erfolgreich reloaded"), out);
        assertTrue(out.contains("[Lea] [BT] Die Config wurde erfolgreich reloaded"), out);
        assertTrue(out.contains("[Max] [BT] /booster shop"), out);
    }

    @Test
    void infoBlockStaysPrivate() throws Exception {
        // ++bt and ++booster each answer only Nina with the version and are not shown as chat; an
        // ordinary message still reaches Otto.
        String out = console("join Nina", "join Otto", "Nina: ++bt", "Nina: ++booster", "Nina: hallo");
        assertEquals(2, count(out, "\\[Nina\\] \\[Booster\\] version: 1.0"), out);
        assertFalse(out.contains("[Otto] [Booster] version"), out);
        assertFalse(out.contains("<Nina> ++"), out);
        assertTrue(out.contains("[Otto] <Nina> hallo"), out);
    }
}
