/*
 * End-to-end tests that boot a server from scripted console lines, capture everything it prints,
 * and check what each player's client was sent. The helper plugin Caller reaches into QuavoZa by
 * reflection through a qz command, so a test can call its public methods by name. Before each run,
 * fresh() wipes the plugin folder and writes Caller's plugin.yml. A test then writes holo.data or
 * config.yml as needed and asserts on the output with has(), split per look by looks().
 */
package me.quavoza;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.*;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class QuavoZaTest {
    static final Path DATA = Path.of("plugins", "QuavoZa");

    /** Another plugin: "qz METHOD ARG..." calls METHOD of HoloManagement, CalcLocationFormat or the HoloItem of "qz item
     *  MATERIAL" (ARG: "world,x,y,z[,yaw]", player, "a|b" list, "_" space) and prints its result; "qz disable" disables QuavoZa. */
    public static class Caller extends JavaPlugin {
        /**
         * Set by "qz item" and reused by later commands in the same run, such as spawn, teleport
         * and remove.
         */
        static Object item;

        @Override
        public void onEnable() {
            // The qz command is declared in the plugin.yml that fresh() writes; without that entry
            // getCommand would give null.
            getCommand("qz").setExecutor(this);
        }

        @Override
        public boolean onCommand(CommandSender sender, Command command, String label, String[] a) {
            try {
                Plugin qz = Bukkit.getPluginManager().getPlugin("QuavoZa");
                // QuavoZa's classes live in its own class loader, so they are looked up by name
                // through it rather than referenced directly.
                ClassLoader loader = qz.getClass().getClassLoader();
                if (a[0].equals("disable")) {
                    Bukkit.getPluginManager().disablePlugin(qz);
                } else if (a[0].equals("item")) {
                    // A subclass of ItemStack, as the stacks in a server's inventories are.
                    item = Class.forName("me.quavoza.Objects.HoloItem", true, loader).getConstructor(ItemStack.class)
                            .newInstance(new ItemStack(Material.valueOf(a[1])) {});
                }
                // Targets are searched in this order, and the first public method whose name and
                // parameter count match wins. A static method is invoked with the Class object as
                // target, which invoke ignores for static methods.
                for (Object target : new Object[] {Class.forName("me.quavoza.Management.HoloManagement", true, loader),
                        Class.forName("me.quavoza.Calculator.CalcLocationFormat", true, loader), item}) {
                    for (Method m : (target instanceof Class ? (Class<?>) target : target.getClass()).getMethods()) {
                        if (m.getName().equals(a[0]) && m.getParameterCount() == a.length - 1) {
                            Object[] args = new Object[a.length - 1];
                            // Each argument is converted by its parameter's declared type after
                            // underscores become spaces, so "Hi_%Name%" arrives as "Hi %Name%".
                            Arrays.setAll(args, i -> arg(m.getParameterTypes()[i], a[i + 1].replace('_', ' ')));
                            System.out.println("[qz] " + a[0] + " " + m.invoke(target, args));
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                // A reflective call wraps what the method throws in an InvocationTargetException,
                // so the cause is printed; tests match on it, for example an
                // IndexOutOfBoundsException from importTextLine.
                System.out.println("[qz] " + a[0] + " " + (e.getCause() != null ? e.getCause() : e));
            }
            // Returning true in every case keeps Bukkit from printing the command's usage text.
            return true;
        }

        /**
         * A location is "world,x,y,z" with an optional yaw and a pitch of 0, so "world,3,66,0,90"
         * becomes x 3, y 66, z 0, yaw 90. Types not listed get the text unchanged.
         */
        static Object arg(Class<?> type, String s) {
            String[] p = s.split(",");
            return type == int.class ? Integer.parseInt(s) : type == double.class ? Double.parseDouble(s)
                    : type == File.class ? new File(s) : type == Player.class ? Bukkit.getPlayer(s)
                    : type == String[].class ? s.split("\\|") : type == List.class ? new ArrayList<>(Arrays.asList(s.split("\\|")))
                    : type == Location.class ? new Location(Bukkit.getWorld(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2]), Double.parseDouble(p[3]),
                    p.length > 4 ? Float.parseFloat(p[4]) : 0, 0) : s;
        }
    }

    /**
     * Links plugins/plugin-classes to the compiled classes once, then starts the server with the
     * lines as console input and returns all it printed to standard output.
     */
    static String console(String... lines) throws Exception {
        Path link = Path.of("plugins", "plugin-classes");
        // Checked without following the link, so an existing link is not created a second time,
        // which would throw.
        if (!Files.exists(link, LinkOption.NOFOLLOW_LINKS)) {
            Files.createDirectories(link.getParent());
            // Made absolute because a relative target would be resolved from the link's own
            // folder.
            Files.createSymbolicLink(link, Path.of("../classes").toAbsolutePath());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            CraftServer.start(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
        } finally {
            // Restored in finally so that later tests print normally even if the start throws.
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** What each "look" printed, in order, from index 1. */
    static String[] looks(String out) {
        // Index 0 holds everything printed before the first look. Each later element runs up to
        // the next look marker, so output printed after a look lands in that look's element.
        return out.split("\\[look\\] \\w+ at ");
    }

    static void write(Object path, String text) throws Exception {
        Files.createDirectories(Path.of(path.toString()).toAbsolutePath().getParent());
        Files.writeString(Path.of(path.toString()), text);
    }

    /** holo.data with these holograms: "key: {I: ID, L: 'world:x:y:z', C: [lines], P: permission}, ...". */
    static void stored(String holos) throws Exception {
        // The whole file is one map under the key H.
        write(DATA.resolve("data/holo.data"), "H: {" + holos + "}");
    }

    /** Alex's and Bob's clients a second after Bob joins (Alex a second before), with a hologram of this line. */
    static String[] seen(String line) throws Exception {
        // Written before the server starts, so the hologram is loaded at enable.
        stored("w: {I: W, L: 'world:0.0:66.0:0.0', C: ['" + line + "']}");
        return looks(console("join Alex", "wait 1", "join Bob", "wait 1", "look Alex", "look Bob"));
    }

    /** Asserts that the text holds each part ("!part": does not hold it). */
    static void has(String text, String... parts) {
        for (String part : parts) {
            // A part passes when its presence differs from its "!" flag: "!Bob" passes only if
            // "Bob" is absent. replaceFirst strips only a leading "!".
            assertTrue(part.startsWith("!") != text.contains(part.replaceFirst("^!", "")), part + " in " + text);
        }
    }

    static void updateUrl(String url) throws Exception {
        // Starts from the default config.yml and swaps in the URL. If the default lacks exactly
        // "update-url: ''", replace changes nothing and no URL is set.
        write(DATA.resolve("config.yml"), Files.readString(Path.of("../classes/config.yml")).replace("update-url: ''", "update-url: '" + url + "'"));
    }

    @BeforeEach
    void fresh() throws Exception {
        if (Files.exists(DATA)) {
            try (Stream<Path> files = Files.walk(DATA)) {
                // Reverse order visits files before their folders, so each folder is already empty
                // when it is deleted.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // Registers Caller as a server plugin; softdepend makes it load after QuavoZa, which it
        // looks up by name.
        write("plugins/Caller/plugin.yml", "name: Caller\nmain: me.quavoza.QuavoZaTest$Caller\nversion: '1'\n"
                + "softdepend: [QuavoZa]\ncommands:\n  qz: {}\n");
        // Creates the nether folder used by the tests that change worlds or store a hologram
        // there.
        write("nether/level.dat", "");
    }

    @Test
    void startSpawnsTheStoredHologramsAndStopTakesThemAway() throws Exception {
        stored("w: {I: W, L: 'world:0.0:66.0:0.0', C: [Hello, there]}");
        String[] look = looks(console("join Alex", "wait 1", "look Alex", "qz disable", "look Alex"));
        for (String file : new String[] {"config.yml", "messages.yml", "Animations.yml"}) {
            assertTrue(Files.exists(DATA.resolve(file)), file);
        }
        // Lines stack downward by 0.25 from the stored location: "Hello" at y 66.0, "there" at
        // 65.75.
        has(look[1], "\"Hello\" at 0.0,66.0,0.0", "\"there\" at 0.0,65.75,0.0");
        has(look[2], "!client entity");
    }

    @Test
    void joinRespawnAndWorldChangeSendTheHologramsOfThePlayersWorld() throws Exception {
        stored("t: {I: T, L: 'world:0.0:66.0:0.0', C: [Top]}, d: {I: D, L: 'nether:0.0:66.0:0.0', C: [Deep]}");
        // The looks at 0.7 s show nothing and those 0.1 s later show the hologram, so holograms
        // are sent between 0.7 and 0.8 s after a join or a respawn. A world change sends them at
        // once.
        String[] look = looks(console("join Alex", "wait 0.7", "look Alex", "wait 0.1", "look Alex", "qz despawnHolos Alex",
                "respawn Alex", "wait 0.7", "look Alex", "wait 0.1", "look Alex", "world Alex nether", "look Alex"));
        has(look[1] + look[3], "!client entity");
        has(look[2], "\"Top\"", "!Deep");
        has(look[4], "\"Top\"");
        has(look[5], "\"Deep\"");
    }

    @Test
    void aHologramWithAPermissionGoesOnlyToItsHolders() throws Exception {
        stored("v: {I: V, L: 'world:0.0:66.0:0.0', C: [For VIPs], P: vip}, open: {I: Open, L: 'world:5.0:66.0:0.0', C: [For all]}");
        // QuavoZa.* stands for QuavoZa.Show.vip. Once permHolo gives the open hologram the vip
        // permission, the player without permissions sees no hologram at all.
        String[] look = looks(console("perm Bob QuavoZa.Show.vip", "perm Cleo QuavoZa.*", "join Alex", "join Bob", "join Cleo",
                "wait 1", "look Alex", "look Bob", "look Cleo", "qz permHolo open vip", "look Alex", "look Bob"));
        has(look[1], "For all", "!For VIPs");
        has(look[2] + look[3], "For VIPs");
        has(look[3], "For all");
        has(look[4], "!client entity");
        has(look[5], "For all");
    }

    @Test
    void otherPluginsMakeChangeMoveAndRemoveHolograms() throws Exception {
        String[] look = looks(console("join Alex", "qz createHolo Info world,0,66,0", "qz addTextLine Info one", "qz addTextLine Info Hi_%Name%",
                "qz importTextLine Info 1 top", "qz removeTextLine Info 2", "look Alex", "qz setText Info A|B",
                "qz tpHolo Info world,3,66,0,90", "join Bob", "wait 1", "look Alex", "look Bob", "qz removeHolo INFO", "look Alex"));
        // Afterwards "top" is first at 66.0 and "one" is gone. Removal under the ID written in
        // another case is expected to take the hologram away.
        has(look[1], "\"top\" at 0.0,66.0,0.0", "\"Hi Alex\" at 0.0,65.75,0.0", "!\"one\"");
        has(look[2], "\"A\" at 3.0,66.0,0.0", "\"B\" at 3.0,65.75,0.0", "!top");
        has(look[3], "\"A\" at 3.0,66.0,0.0");
        has(look[4], "!client entity");
    }

    @Test
    void anEmptyLineKeepsItsPlaceAndBadRowsChangeNothing() throws Exception {
        // {empty} keeps its 0.25 step, so "x" is at 66.0 and "y" at 65.5 with nothing at 65.75.
        // Indexes 9 and 0 throw and leave the lines unchanged.
        String out = console("join Alex", "qz createHolo Kept world,0,66,0", "qz setText Kept x|{empty}|y", "qz importTextLine Kept 9 z",
                "qz removeTextLine Kept 0", "look Alex");
        has(out, "[qz] importTextLine java.lang.IndexOutOfBoundsException", "[qz] removeTextLine java.lang.IndexOutOfBoundsException",
                "\"x\" at 0.0,66.0,0.0", "\"y\" at 0.0,65.5,0.0", "!65.75", "!\"z\"");
    }

    @Test
    void importAndConvertBringInHolograms() throws Exception {
        // The test expects y 66.51 to be shown at 66.0, the 'null' line to be dropped, a second
        // import of the same file to return false, and no hologram to be made in an unknown world.
        write("import.yml", "Spawn: {location: 'world,1,66.51,2', lines: [Welcome, 'null', Bye]}\nLost: {location: 'nowhere,0,0,0', lines: [x]}");
        write(DATA.resolve("data/Holos.data"), "Holos: {'1': {ID: Old, L: {'==': org.bukkit.Location, world: world, x: 5.0, y: 66.0, "
                + "z: 5.0, pitch: 0.0, yaw: 0.0}}}");
        has(console("join Alex", "qz importHolos import.yml", "qz importHolos import.yml", "look Alex", "qz existsHolo Lost", "qz existsHolo Old"),
                "[qz] importHolos true\n[qz] importHolos false", "\"Welcome\" at 1.0,66.0,2.0", "\"Bye\" at 1.0,65.75,2.0", "!null",
                "[qz] existsHolo false\n[qz] existsHolo true");
        // Conversion at enable reads the old Holos.data, deletes it and stores the hologram in
        // holo.data's colon form.
        assertFalse(Files.exists(DATA.resolve("data/Holos.data")));
        has(Files.readString(DATA.resolve("data/holo.data")), "world:5.0:66.0:5.0");
    }

    @Test
    void placeholdersAreResolvedForEachPlayerAndRefreshed() throws Exception {
        String[] look = seen("%Name% %Online%/%WOnline% %X% %World% %Biome% %Ping% %IP% <3");
        // Placeholders resolve per viewer, so each player sees their own name, and "<3" is shown
        // as a heart.
        has(look[1], "\"Alex 2/2 0 world PLAINS 0 127.0.0.1:25565 ❤\"", "!Bob");
        has(look[2], "\"Bob 2/2 0 world PLAINS 0 127.0.0.1:25565 ❤\"");
    }

    @Test
    void animationsChangeOverTicksAndTheRainbowCodeIsReplaced() throws Exception {
        stored("w: {I: W, L: 'world:0.0:66.0:0.0', C: ['%A:Blink%', '&uRainbow']}");
        String[] look = looks(console("join Alex", "wait 1", "look Alex", "wait 0.5", "look Alex"));
        // The Blink frame differs between 1 s and 1.5 s, and the &u line shows without its code.
        has(look[1], "\"> QuavoZa <\"", "\"Rainbow\"");
        has(look[2], "\">> QuavoZa <<\"", "\"Rainbow\"");
    }

    @Test
    void bungeeCordGivesTheNetworkCountAndTheServerName() throws Exception {
        has(seen("%BOnline% on %Server%")[1], "\"2 on citybuild\"");
    }

    @Test
    void placeholderApiPlaceholdersAreResolved() throws Exception {
        has(seen("%player_name% in %player_world%")[2], "\"Bob in world\"");
    }

    @Test
    void holdersOfTheUpdatePermissionAreToldOfANewerVersion() throws Exception {
        write("version.txt", "2.0\n");
        // A file: URL serves as the update address, which is read once at enable.
        updateUrl(Path.of("version.txt").toUri().toString());
        String notice = " QuavoZa 2.0 is out (you have 1.0): https://www.spigotmc.org/resources/";
        // Operators and holders of QuavoZa.Update get the notice; a player with neither gets none.
        has(console("op Alex", "perm Bob QuavoZa.Update", "join Alex", "join Bob", "join Cleo"), "[Alex]" + notice, "[Bob]" + notice, "![Cleo]");
    }

    @Test
    void noUpdateNoticeForTheSameVersionOrAnUnreadableAddress() throws Exception {
        write("version.txt", "1.0\n");
        // Both count as newest: the versions are equal, or the failed read leaves the version
        // null.
        for (String url : new String[] {Path.of("version.txt").toUri().toString(), "file:///no/such/file"}) {
            updateUrl(url);
            has(console("op Alex", "join Alex"), "![Alex]");
        }
    }

    @Test
    void anItemHologramRidesItsStand() throws Exception {
        String[] look = looks(console("join Alex", "qz item DIAMOND", "qz spawn world,0,66,0", "look Alex", "join Bob",
                "qz spawn world,0,66,0 Bob", "look Bob", "qz teleport world,2,66,0", "look Alex", "qz remove", "look Alex"));
        for (String seen : new String[] {look[1], look[2]}) {
            // The back-reference \1 ties the item's riding id to the armor stand's entity id.
            assertTrue(seen.matches("(?s).*entity (\\d+) ArmorStand marker small no-baseplate \"\" at 0.0,66.0,0.0\n"
                    + ".*entity \\d+ Item 1 diamond \"\" at 0.0,66.0,0.0 riding \\1\n.*"), seen);
        }
        has(look[3], "Item 1 diamond \"\" at 2.0,66.0,0.0 riding", "!at 0.0,66.0");
        has(look[4], "!client entity");
    }

    @Test
    void locationNumbersDropZeroDecimalsAndRoundToTwo() throws Exception {
        // 12.0 gives 12 and 12.345 gives 12.35.
        has(console("qz formatLocationNumber 12.0", "qz formatLocationNumber 12.345"), "[qz] formatLocationNumber 12\n[qz] formatLocationNumber 12.35");
    }
}
