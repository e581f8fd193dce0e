/*
 * Drives the core plugin from start to stop. The addon source in ADDON is compiled once and
 * packed, with chosen addon.properties, into jars under the plugin's addons folder. The server
 * then runs on a list of console lines, and the tests check its printed output and the files it
 * writes. freshDataFolder deletes the data folder before each test, so the plugin writes its
 * default YAML files again on every start. console links the module's compiled classes into
 * plugins once and captures System.out for the whole run, so all checks work on text.
 */
package cloud.quanovik.slipec.citybuild.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;
import javax.tools.ToolProvider;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CoreTest {
    /**
     * Relative to the working directory, like addon-src, addon-classes and plugins/plugin-classes.
     */
    static final Path DATA = Path.of("plugins", "Citybuild-Core");
    /**
     * Authcode 0 under the default addonManager.yml; the tests expect this addon to be enabled and
     * listed as "Demo Official Addon [*]".
     */
    static final String DEMO = properties("Demo", "ExampleDev", "1.0", "exampledev.Demo", 0);

    /** The addon made for the run: it registers /<its name>, whose handler uses the core's API. */
    static final String ADDON = """
            package exampledev;
            import cloud.quanovik.slipec.citybuild.core.addon.CitybuildAddon;
            import cloud.quanovik.slipec.citybuild.core.api.*;
            import cloud.quanovik.slipec.citybuild.core.command.CitybuildCommand;
            import cloud.quanovik.slipec.citybuild.core.database.AsyncDriver;
            import cloud.quanovik.slipec.citybuild.core.logger.Logger;
            import cloud.quanovik.slipec.citybuild.core.util.Locations;
            import java.sql.ResultSet;
            import org.bukkit.entity.Player;
            public class Demo extends CitybuildAddon implements CitybuildCommand {
                public static class Sub extends Demo {}
                public void onEnable() {
                    System.out.println("onEnable " + getAddonDescriptionFile().getAddonName() + " " + getAddonFolder().isDirectory() + " " + Thread.currentThread().getName());
                    CitybuildAPI.getInstance().getCommandManager().registerCommand(this);
                }
                public void onDisable() { System.out.println("onDisable " + getAddonDescriptionFile().getAddonName()); }
                public String getCommandPrefix() { return getAddonDescriptionFile().getAddonName().toLowerCase(); }
                public void handle(Player p, String[] a) {
                    API api = CitybuildAPI.getInstance();
                    try {
                        if (a[0].equals("db")) {
                            ResultSet r = api.getDatabase().getConnection().createStatement().executeQuery("SELECT 6*7");
                            r.next();
                            p.sendMessage("db " + r.getInt(1));
                        } else if (a[0].equals("warp")) {
                            Locations.setLocation(p.getLocation().add(0, 5, 0), "spawn");
                            Locations.warpPlayer(p, "spawn");
                            api.getCitybuildLogger().log("warped " + p.getName(), Logger.LogLevel.INFO);
                            new AsyncDriver().runnableAsync(() -> System.out.println("async ran"));
                            p.sendMessage(api.getConfigurationManager().getCitybuildConfiguration("CoreConfiguration").getData().get("system.prefix") + " warped");
                        } else {
                            p.sendMessage("handled " + String.join(" ", a));
                        }
                    } catch (Exception e) { p.sendMessage("failed " + e); }
                }
            }
            """;

    /**
     * Runs once for the class. It writes ADDON to addon-src and compiles it into addon-classes,
     * which gives Demo.class and Demo$Sub.class for addon() to pack. A compile error returns a
     * nonzero code and fails here, before any test runs.
     */
    @BeforeAll
    static void compileAddon() throws Exception {
        Path src = Path.of("addon-src", "Demo.java");
        Files.createDirectories(src.getParent());
        Files.writeString(src, ADDON);
        // The compiler's class path is the core's compiled classes at ../classes, made absolute,
        // plus the jar or folder that Bukkit's classes were loaded from, joined with the platform
        // separator.
        String cp = Path.of("../classes").toAbsolutePath() + File.pathSeparator
                + Path.of(Bukkit.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", "addon-classes", "-cp", cp, src.toString()));
    }

    @BeforeEach
    void freshDataFolder() throws IOException {
        // Reverse order puts each entry before its parent directory, since File.delete removes a
        // directory only when it is empty.
        if (Files.exists(DATA)) {
            try (Stream<Path> files = Files.walk(DATA)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    /** Writes addons/<jar> with the addon's classes and, unless null, these addon.properties. */
    static void addon(String jar, String properties) throws IOException {
        Files.createDirectories(DATA.resolve("addons"));
        try (OutputStream file = Files.newOutputStream(DATA.resolve("addons").resolve(jar)); JarOutputStream out = new JarOutputStream(file)) {
            // With null no addon.properties is written, which the d.jar case needs.
            if (properties != null) {
                out.putNextEntry(new JarEntry("addon.properties"));
                out.write(properties.getBytes(StandardCharsets.UTF_8));
            }
            // Both classes go into every jar, so a main of exampledev.Demo$Sub can be loaded as
            // well as exampledev.Demo.
            for (String c : new String[]{"Demo", "Demo$Sub"}) {
                out.putNextEntry(new JarEntry("exampledev/" + c + ".class"));
                out.write(Files.readAllBytes(Path.of("addon-classes", "exampledev", c + ".class")));
            }
        }
    }

    /**
     * For example, properties("Demo", "ExampleDev", "1.0", "exampledev.Demo", 0) gives five lines,
     * name=Demo through authcode=0, each ending in a newline.
     */
    static String properties(String name, String author, String version, String main, int authcode) {
        return "name=" + name + "\nauthor=" + author + "\nversion=" + version + "\nmain=" + main + "\nauthcode=" + authcode + "\n";
    }

    /**
     * Called before console, so the plugin finds this file and does not write its default in its
     * place.
     */
    static void write(String file, String text) throws IOException {
        Files.createDirectories(DATA);
        Files.writeString(DATA.resolve(file), text);
    }

    /** Runs the stand-in server on this module's plugin with the given console lines; returns what it printed. */
    static String console(String... lines) throws Exception {
        // The link from plugins/plugin-classes to ../classes is made only once. NOFOLLOW_LINKS
        // makes an existing link count even when its target cannot be reached, so
        // createSymbolicLink is not called on an existing path.
        Path link = Path.of("plugins", "plugin-classes");
        if (!Files.exists(link, LinkOption.NOFOLLOW_LINKS)) {
            Files.createDirectories(link.getParent());
            Files.createSymbolicLink(link, Path.of("../classes").toAbsolutePath());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Everything the run prints goes into out. The finally block restores the old stream even
        // when start throws, so later output reaches the console again.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            // The lines are joined with newlines and fed in as console input; start returns after
            // the run, so the captured text is complete when it is read.
            CraftServer.start(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
        } finally {
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Each search starts at the index where the previous text was found. A text not found there
     * fails, and the message carries the whole output.
     */
    static void inOrder(String out, String... texts) {
        int at = 0;
        for (String text : texts) {
            assertTrue((at = out.indexOf(text, at)) >= 0, text + " missing in order in\n" + out);
        }
    }

    /**
     * With only the jar present, the plugin writes config.yml, addonManager.yml and mysql.yml with
     * their defaults. It enables the addon after "Citybuild-Core started!", calls onEnable on the
     * thread that called console, and disables the addon before "Citybuild-Core stopped!".
     */
    @Test
    void startWritesDefaultsLoadsAddonsLaterAndDisablesThemAtStop() throws Exception {
        addon("demo.jar", DEMO);
        // wait 5 precedes everything that needs the addon, because addons are enabled after the
        // start message.
        String out = console("wait 5", "stop");
        assertTrue(Files.readString(DATA.resolve("config.yml")).contains("servername: DeinServer.de"));
        assertTrue(Files.readString(DATA.resolve("addonManager.yml")).contains("authcode: 200"));
        assertTrue(Files.readString(DATA.resolve("mysql.yml")).contains("database: Citybuild"));
        inOrder(out, "Citybuild-Core started!", "Enabling Addon Demo v1.0 by ExampleDev...",
                "onEnable Demo true " + Thread.currentThread().getName(),
                "Disabling Addon Demo v1.0 by ExampleDev...", "onDisable Demo", "Citybuild-Core stopped!");
    }

    @Test
    void addonRulesOfficialAuthcodeMissingPropertiesAndIndirectMain() throws Exception {
        // useauthcode is true with authcode 7. a, b and e carry 7, c carries 8 and must not be
        // enabled or listed, and d has no properties.
        write("addonManager.yml", "manager:\n  addon:\n    useauthcode: true\n    authcode: 7\n");
        addon("a.jar", properties("Official", "exampledev", "1", "exampledev.Demo", 7));
        addon("b.jar", properties("Plain", "someone", "1", "exampledev.Demo", 7));
        addon("c.jar", properties("Wrong", "exampledev", "1", "exampledev.Demo", 8));
        addon("d.jar", null);
        addon("e.jar", properties("Sub", "exampledev", "1", "exampledev.Demo$Sub", 7));
        String out = console("join Bob", "perm Bob citybuild.admin", "wait 5", "Bob: /citybuild list", "stop");
        // a and b differ only in name and author: author "exampledev" is announced as ExampleDev
        // and marked official, "someone" is not.
        assertTrue(out.contains("Official is an official Addon by ExampleDev!"));
        assertFalse(out.contains("Plain is an official"));
        assertTrue(out.contains("Module Wrong has the wrong Authcode."));
        assertFalse(out.contains("onEnable Wrong"));
        assertTrue(out.contains("File 'd.jar' does not contains addon.properties file!"));
        // Demo$Sub is expected to be refused although it extends CitybuildAddon through Demo.
        assertTrue(out.contains("Class exampledev.Demo$Sub in Addon e.jar does not extend 'CitybuildAddon'!"));
        assertTrue(out.contains("[Bob] Citybuild-Core | Addon: Official Official Addon [*]"));
        // A listed addon that is not official ends with a space and no tag before the newline.
        assertTrue(out.contains("[Bob] Citybuild-Core | Addon: Plain \n"));
        assertFalse(out.contains("Addon: Wrong"));
        assertFalse(out.contains("Exception"), out);
        // Two onDisable lines, one for each addon that was enabled, Official and Plain.
        inOrder(out, "Disabling Addons...", "onDisable", "onDisable", "Citybuild-Core stopped!");
    }

    @Test
    void citybuildCommandHelpListReloadOnlyForAdmins() throws Exception {
        addon("demo.jar", DEMO);
        String out = console("join Bob", "join Eve", "perm Bob citybuild.admin", "wait 5", "Eve: /citybuild list",
                "Bob: /citybuild", "Bob: /citybuild list", "Bob: /citybuild reload", "wait 5", "Bob: /citybuild list", "stop");
        assertFalse(out.contains("[Eve]"));
        inOrder(out, "[Bob] Citybuild-Core | Help", "[Bob] /citybuild reload - Reload Citybuild",
                "[Bob] Citybuild-Core | Addon: Demo Official Addon [*]", "onDisable Demo", "Citybuild-Core started!",
                "onEnable Demo", "[Bob] Citybuild-Core | Addon: Demo Official Addon [*]");
    }

    @Test
    void addonCommandRunsItsHandlerForPlayersOnly() throws Exception {
        addon("demo.jar", DEMO);
        // The last line has no player name before it, so the console sends /demo; CommandManager
        // drops senders that are not players, so no handled line appears for it.
        String out = console("join Bob", "wait 5", "Bob: /demo hello world", "demo from console", "stop");
        assertTrue(out.contains("[Bob] handled hello world"));
        assertFalse(out.contains("handled from"));
    }

    /**
     * Needs a MySQL or MariaDB server on localhost:3306 with user and password citybuild; SELECT
     * 6*7 answers 42. With a wrong password the error goes to the console and to
     * logs/error-log.txt, yet the core still starts and the addon still handles commands.
     */
    @Test
    void databaseAnswersAndAWrongPasswordIsLogged() throws Exception {
        addon("demo.jar", DEMO);
        // The port is quoted so that YAML reads it as text; each run appends its own password.
        String mysql = "mysql:\n  host: localhost\n  port: '3306'\n  database: citybuild\n  user: citybuild\n  password: ";
        write("mysql.yml", mysql + "citybuild\n");
        assertTrue(console("join Bob", "wait 5", "Bob: /demo db", "stop").contains("[Bob] db 42"));
        write("mysql.yml", mysql + "wrong\n");
        String out = console("join Bob", "wait 5", "Bob: /demo hi", "stop");
        inOrder(out, "Citybuild > ERROR: Can't connect to the database citybuild on localhost:3306", "Access denied",
                "Citybuild-Core started!", "onEnable Demo", "[Bob] handled hi");
        assertTrue(Files.readString(DATA.resolve("logs/error-log.txt")).contains("SQLException"));
    }

    @Test
    void addonVersionGivenAsUrlIsReadFromIt() throws Exception {
        // The version is a file: URI; only its first line, 2.5, may appear in the enabling
        // message.
        Path version = Path.of("version.txt").toAbsolutePath();
        Files.writeString(version, "2.5\nnot this line\n");
        addon("demo.jar", properties("Demo", "ExampleDev", version.toUri().toString(), "exampledev.Demo", 0));
        assertTrue(console("wait 5", "stop").contains("Enabling Addon Demo v2.5 by ExampleDev..."));
    }

    /**
     * The warp sub-command stores spawn five blocks above Bob and teleports him there, so the
     * printed y of 69.0 is five above where Bob stood. The test also checks the INFO log line on
     * the console and in logs/log.txt, the async task, and the prefix read from CoreConfiguration.
     */
    @Test
    void publicCallsLoggerLocationsAsyncDriverAndPrefix() throws Exception {
        addon("demo.jar", DEMO);
        String out = console("join Bob", "wait 5", "Bob: /demo warp", "wait 1", "stop");
        assertTrue(out.contains("Citybuild > INFORMATION: warped Bob"));
        assertTrue(out.contains("async ran"));
        assertTrue(out.contains("[teleport] Bob to world 0.5,69.0,0.5"));
        assertTrue(out.contains("[Bob] ┃ Citybuild ► warped"));
        assertTrue(Files.readString(DATA.resolve("logs/log.txt")).contains("Citybuild > INFORMATION: warped Bob"));
        assertTrue(Files.readString(DATA.resolve("locations.yml")).contains("spawn:"));
    }

    /**
     * Directories in place of log.txt and error-log.txt make both writes fail. The failure to log
     * the message is reported as an error, that error cannot be written either, and one console
     * line shows both before the warp reply still arrives.
     */
    @Test
    void aLogFailureIsPrintedOnceAndTheCallerGoesOn() throws Exception {
        addon("demo.jar", DEMO);
        Files.createDirectories(DATA.resolve("logs/log.txt"));
        Files.createDirectories(DATA.resolve("logs/error-log.txt"));
        String out = console("join Bob", "wait 5", "Bob: /demo warp", "stop");
        inOrder(out, "Citybuild > ERROR: Can't log Error with message 'Citybuild > ERROR: Can't log message 'warped Bob''",
                "[Bob] ┃ Citybuild ► warped");
    }
}
