/*
 * Tests /spawn and /setspawn by starting a server with scripted console lines and checking the
 * printed chat and teleports. freshData clears the plugin folder, so the default config applies
 * unless config() first writes an edited copy.
 */
package org.velreno.setspawn;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SetSpawnTest {
    static final Path DATA = Path.of("plugins", "SetSpawn");
    /**
     * The chat line comes just before the teleport, so a match on both also checks their order;
     * the test appends the target.
     */
    static final String TAKEN = "[Bob] You have been taken to the spawn.\n[teleport] Bob to ";

    /** Runs the stand-in server on this module's plugin with the given console lines; returns what it printed. */
    static String console(String... lines) throws Exception {
        Path link = Path.of("plugins", "plugin-classes");
        if (!Files.exists(link, LinkOption.NOFOLLOW_LINKS)) {
            Files.createDirectories(link.getParent());
            // Absolute because a relative link target resolves from the link's folder; the
            // existence check skips following the link so it is not created twice.
            Files.createSymbolicLink(link, Path.of("../classes").toAbsolutePath());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            CraftServer.start(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
        } finally {
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** The plugin's default config.yml with each (from, to) pair replaced. */
    static void config(String... replace) throws Exception {
        String text = Files.readString(Path.of("../classes/config.yml"));
        // Arguments go in from-to pairs; an odd count throws on replace[i + 1], and a from text
        // missing from the file changes nothing.
        for (int i = 0; i < replace.length; i += 2) {
            text = text.replace(replace[i], replace[i + 1]);
        }
        Files.createDirectories(DATA);
        Files.writeString(DATA.resolve("config.yml"), text);
    }

    @BeforeEach
    void freshData() throws Exception {
        if (Files.exists(DATA)) {
            try (Stream<Path> files = Files.walk(DATA)) {
                // Reverse order deletes files before their folders.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    @Test
    void spawnWithoutAStoredSpawnTakesThePlayerToTheMainWorldsSpawn() throws Exception {
        // With no stored spawn, the first world's spawn at 0.5,64.0,0.5 is used even for a player
        // in the nether.
        String out = console("join Bob", "world Bob nether", "Bob: /spawn");
        assertTrue(out.contains(TAKEN + "world 0.5,64.0,0.5"), out);
    }

    @Test
    void spawnWithTheCooldownWaitsFirst() throws Exception {
        // A cooldown of 1 second is 20 ticks: at 0.9 s the player is still in the nether, and by
        // 1.1 s they have been moved.
        config("cooldown_enabled: false", "cooldown_enabled: true", "cooldown: 5", "cooldown: 1");
        String out = console("join Bob", "world Bob nether", "Bob: /spawn", "wait 0.9", "look Bob", "wait 0.2");
        assertTrue(out.contains("[Bob] Please wait, you will be taken to the spawn shortly.\n[look] Bob at nether"), out);
        assertTrue(out.contains(TAKEN + "world 0.5,64.0,0.5"), out);
    }

    @Test
    void spawnWithANameTakesThatPlayer() throws Exception {
        String out = console("join Bob", "world Bob nether", "join Al", "perm Al setspawn.spawn.others", "Al: /spawn Bob");
        assertTrue(out.contains(TAKEN + "world 0.5,64.0,0.5"), out);
    }

    @Test
    void setSpawnStoresThePlaceAcrossARestart() throws Exception {
        // The second console call starts a new server, which reads the spawn back from the
        // config.yml saved by the first.
        String out = console("join Op", "op Op", "world Op nether", "Op: /setspawn", "join Bob", "Bob: /spawn");
        assertTrue(out.contains("[Op] The spawn has been set."), out);
        assertTrue(out.contains(TAKEN + "nether 0.5,64.0,0.5"), out);
        assertTrue(console("join Bob", "Bob: /spawn").contains(TAKEN + "nether 0.5,64.0,0.5"));
    }

    @Test
    void refusalsAndTheConsole() throws Exception {
        // The player without permissions is refused for another player, for /setspawn and for an
        // unknown name, and the last is told apart as offline once they are op. The console can
        // send a named player but not itself, and cannot use /setspawn.
        String out = console("join Bob", "join Cy", "Cy: /spawn Bob", "Cy: /setspawn", "Cy: /spawn Nobody", "op Cy",
                "Cy: /spawn Nobody", "world Bob nether", "spawn Bob", "spawn", "setspawn");
        assertTrue(out.contains("[Cy] You do not have permission to do that.\n[Cy] I'm sorry, but you do not have "
                + "permission to perform this command.\n[Cy] You do not have permission to do that.\n"
                + "[Cy] That player is not online.\n"), out);
        assertTrue(out.contains(TAKEN + "world 0.5,64.0,0.5\n[console] [SetSpawn] You must be player to execute this "
                + "command.\n[console] [SetSpawn] You must be player to execute this command.\n"), out);
    }

    @Test
    void theDelayedTeleportKeepsTheSpawnMessageSwitch() throws Exception {
        // With spawn messages off, the delayed teleport still happens but prints no "taken" line.
        config("cooldown_enabled: false", "cooldown_enabled: true", "cooldown: 5", "cooldown: 1",
                "enable_messages:\n  spawn: true", "enable_messages:\n  spawn: false");
        String out = console("join Bob", "world Bob nether", "Bob: /spawn", "wait 1.1");
        assertTrue(out.contains("[teleport] Bob to world 0.5,64.0,0.5"), out);
        assertFalse(out.contains("taken to the spawn."), out);
    }
}
