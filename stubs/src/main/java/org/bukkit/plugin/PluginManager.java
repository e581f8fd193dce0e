// Stand-in for the Minecraft server: loads the plugins under ./plugins, each in a class loader of its own, enables them (soft dependencies
// first), hands events to their listeners and knows the permissions that every player holds.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Object[]> listeners = new ArrayList<>();
    private final Set<String> defaultPermissions = new HashSet<>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /** Nodes declared with default: true in a plugin.yml. */
    public Set<String> getDefaultPermissions() {
        // Bukkit's version takes an op flag and returns Permission objects.
        return defaultPermissions;
    }

    /** For plugins that come with the server itself. */
    public void addPlugin(JavaPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public void loadPlugins(File directory) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            // Folders are loaded as plugins too, unlike Bukkit, which loads only jar files.
            if (file.isDirectory() || file.getName().endsWith(".jar")) {
                try {
                    loadPlugin(file);
                } catch (Exception e) {
                    System.out.println("Could not load '" + file + "' in folder '" + directory + "'");
                    e.printStackTrace(System.out);
                }
            }
        }
    }

    private void loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) {
            loader.close();
            return;
        }
        PluginDescriptionFile description;
        try (InputStream in = yml.openStream()) {
            description = new PluginDescriptionFile(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(file.getParentFile(), description.getName()), loader);
        // A second plugin of the same name replaces the first here, while Bukkit refuses the
        // duplicate.
        plugins.put(description.getName(), plugin);
        ConfigurationSection commands = description.getCommands();
        for (String name : commands.getKeys(false)) {
            PluginCommand command = new PluginCommand(name, plugin);
            command.setAliases(PluginDescriptionFile.list(commands.get(name + ".aliases")));
            command.setPermission(commands.getString(name + ".permission"));
            command.setUsage(commands.getString(name + ".usage"));
            Bukkit.getServer().getCommandMap().register(description.getName(), command);
        }
        // A node holds dots, so its entries are read from the section's values, not by path.
        description.getPermissions().getValues(false).forEach((node, entry) -> {
            // Only default true is honoured; Bukkit also handles op and not op.
            if (entry instanceof Map && "true".equals(String.valueOf(((Map<?, ?>) entry).get("default")))) {
                defaultPermissions.add(node.toLowerCase());
            }
        });
        System.out.println("[server] Loaded " + description.getName() + " v" + description.getVersion());
    }

    /** Each plugin after the loaded plugins it soft-depends on. */
    public void enablePlugins() {
        List<Plugin> waiting = new ArrayList<>(plugins.values());
        while (!waiting.isEmpty()) {
            Plugin next = waiting.stream().filter(p -> p.getDescription().getSoftDepend().stream()
                    .noneMatch(d -> waiting.stream().anyMatch(w -> w != p && w.getName().equals(d)))).findFirst().orElse(waiting.get(0));
            waiting.remove(next);
            enablePlugin(next);
        }
    }

    public void enablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            System.out.println("[server] Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
            try {
                ((JavaPlugin) plugin).setEnabled(true);
            } catch (Throwable e) {
                System.out.println("Error occurred while enabling " + plugin.getName());
                e.printStackTrace(System.out);
                disablePlugin(plugin);
            }
        }
    }

    public void disablePlugins() {
        List<Plugin> list = new ArrayList<>(plugins.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            disablePlugin(list.get(i));
        }
    }

    /** Also ends its tasks, listeners and channels. */
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            System.out.println("[server] Disabling " + plugin.getName());
            try {
                ((JavaPlugin) plugin).setEnabled(false);
            } catch (Throwable e) {
                System.out.println("Error occurred while disabling " + plugin.getName());
                e.printStackTrace(System.out);
            }
        }
        Bukkit.getScheduler().cancelTasks(plugin);
        Bukkit.getServer().getMessenger().unregisterAll(plugin);
        listeners.removeIf(l -> l[0] == plugin);
    }

    /** Forgets every loaded plugin but those of the server itself, for a reload. */
    public void clearPlugins() {
        plugins.values().removeIf(p -> ((JavaPlugin) p).getDataFolder() != null);
        defaultPermissions.clear();
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned; Bukkit also picks up non-public handlers declared in
        // the listener's own class.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                listeners.add(new Object[] {plugin, listener, method, method.getAnnotation(EventHandler.class)});
            }
        }
        // Lowest priority first; the sort is stable, so equal priorities keep their registration order.
        listeners.sort(Comparator.comparing(l -> ((EventHandler) l[3]).priority()));
    }

    public void callEvent(Event event) {
        for (Object[] l : new ArrayList<>(listeners)) {
            Method method = (Method) l[2];
            EventHandler handler = (EventHandler) l[3];
            if (method.getParameterTypes()[0].isInstance(event)
                    && !(handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled())) {
                try {
                    method.invoke(l[1], event);
                } catch (InvocationTargetException e) {
                    System.out.println("Could not pass event " + event.getEventName() + " to " + ((Plugin) l[0]).getName());
                    e.getCause().printStackTrace(System.out);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
