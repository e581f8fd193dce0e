// Stand-in for the Minecraft server: the server itself. It loads and enables the plugins under ./plugins, then reads
// console lines (see the README) until "stop" or the end of input. Players cannot connect to it: the console makes
// them join, type, break blocks and so on, and everything they are sent is printed.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server {
    private final Map<String, CraftWorld> worlds = new LinkedHashMap<>();
    /** Every player that has joined since the start, by lower-case name; they keep op, permissions and place. */
    private final Map<String, CraftPlayer> players = new HashMap<>();
    private final Set<CraftPlayer> online = new LinkedHashSet<>();
    private final Map<UUID, Double> balances = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Messenger messenger = new Messenger();
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Economy economy = new MemoryEconomy();
    /** The name the BungeeCord proxy knows this server by. */
    private final String serverName = System.getProperty("server-name", "citybuild");

    public static void main(String[] args) throws IOException {
        start(System.in);
        System.exit(0);
    }

    /** Runs the server on these console lines until "stop" or their end, then disables every plugin. */
    public static void start(InputStream in) throws IOException {
        CraftServer server = new CraftServer();
        Bukkit.setServer(server);
        server.world("world");
        File[] folders = new File(".").listFiles(f -> new File(f, "level.dat").isFile());
        Arrays.sort(folders);
        for (File folder : folders) {
            server.world(folder.getName());
        }
        // This is registered without the plugin and priority that Bukkit's
        // ServicesManager.register takes.
        server.servicesManager.register(Economy.class, server.economy);
        for (String name : new String[] {"Vault", "PlaceholderAPI"}) {
            JavaPlugin plugin = new JavaPlugin() {
            };
            plugin.init(new PluginDescriptionFile(name, "1.0", null), null, null);
            server.pluginManager.addPlugin(plugin);
        }
        server.pluginManager.loadPlugins(new File("plugins"));
        server.pluginManager.enablePlugins();
        print("[server] Done");
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null && !line.trim().equals("stop"); line = reader.readLine()) {
            if (!line.isBlank()) {
                try {
                    server.console(line.trim());
                } catch (Exception e) {
                    print("[server] " + e);
                }
            }
        }
        server.pluginManager.disablePlugins();
        print("[server] Stopped");
    }

    public static void print(String line) {
        System.out.println(ChatColor.stripColor(line));
    }

    private void console(String line) throws InterruptedException {
        String[] a = line.split(" +");
        int colon = line.indexOf(": ");
        if (colon > 0 && getPlayer(line.substring(0, colon)) != null) {
            chat(player(line.substring(0, colon)), line.substring(colon + 2));
            return;
        }
        switch (a[0]) {
            case "join":
                join(a[1]);
                return;
            case "quit":
                CraftPlayer quitting = player(a[1]);
                pluginManager.callEvent(new PlayerQuitEvent(quitting));
                online.remove(quitting);
                quitting.getHandle().playerConnection.entities.clear();
                return;
            case "op":
                known(a[1]).setOp(true);
                return;
            case "perm":
                known(a[1]).addPermission(a[2]);
                return;
            case "break":
                breakBlock(player(a[1]), Material.valueOf(a[2].toUpperCase()), a.length > 3 ? a[3] : "diamond_pickaxe");
                return;
            case "kill":
                kill(player(a[1]), EntityType.valueOf(a[2].toUpperCase()), Arrays.copyOfRange(a, 3, a.length));
                return;
            case "xp":
                PlayerExpChangeEvent exp = new PlayerExpChangeEvent(player(a[1]), Integer.parseInt(a[2]));
                pluginManager.callEvent(exp);
                exp.getPlayer().giveExp(exp.getAmount());
                return;
            case "gamemode":
                PlayerGameModeChangeEvent mode = new PlayerGameModeChangeEvent(player(a[1]), GameMode.valueOf(a[2].toUpperCase()));
                pluginManager.callEvent(mode);
                if (!mode.isCancelled()) {
                    mode.getPlayer().setGameMode(mode.getNewGameMode());
                }
                return;
            case "world":
                player(a[1]).teleport(world(a[2]).getSpawnLocation());
                return;
            case "respawn":
                pluginManager.callEvent(new PlayerRespawnEvent(player(a[1])));
                return;
            case "click":
                click(player(a[1]), Integer.parseInt(a[2]), a.length > 3 && a[3].equals("shift"));
                return;
            case "look":
                look(player(a[1]));
                return;
            case "wait":
                for (long ticks = Math.round(Double.parseDouble(a[1]) * 20); ticks > 0; ticks--) {
                    tick();
                    Thread.sleep(50);
                }
                return;
            default:
                if (a[0].equals("eco") && a.length == 4 && a[1].equals("give")) {
                    economy.depositPlayer(known(a[2]), Double.parseDouble(a[3]));
                    print("[eco] " + a[2] + " has " + economy.getBalance(known(a[2])));
                } else if (!commandMap.dispatch(console, line)) {
                    console.sendMessage("Unknown command. Type \"help\" for help.");
                }
        }
    }

    private CraftPlayer known(String name) {
        return players.computeIfAbsent(name.toLowerCase(), n -> new CraftPlayer(name, worlds.get("world").getSpawnLocation()));
    }

    private CraftPlayer player(String name) {
        CraftPlayer player = (CraftPlayer) getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /** A new player starts at the main world's spawn in survival; one who comes back is where they left. */
    private void join(String name) {
        CraftPlayer player = known(name);
        if (online.add(player)) {
            pluginManager.callEvent(new PlayerJoinEvent(player));
        }
    }

    private void chat(Player player, String text) {
        if (text.startsWith("/")) {
            if (!player.performCommand(text.substring(1))) {
                player.sendMessage("Unknown command. Type \"/help\" for help.");
            }
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            // Only the message is used here; the real server formats it with the event's
            // getFormat, sends it only to getRecipients and calls the event asynchronously.
            broadcastMessage("<" + player.getDisplayName() + "> " + event.getMessage());
        }
    }

    /** The player breaks a block of that material beside them, holding that item or a diamond pickaxe with Silk Touch. */
    private void breakBlock(Player player, Material material, String held) {
        boolean silk = held.equals("silk");
        ItemStack pickaxe = new ItemStack(silk ? Material.DIAMOND_PICKAXE : Material.valueOf(held.toUpperCase()));
        if (silk) {
            ItemMeta meta = pickaxe.getItemMeta();
            meta.addEnchant(Enchantment.SILK_TOUCH, 1, true);
            pickaxe.setItemMeta(meta);
        }
        player.getInventory().setItemInHand(pickaxe);
        Block block = player.getWorld().getBlockAt(player.getLocation().add(1, 0, 0));
        block.setType(material);
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        // The event's drop-items flag is not read here, while the real server drops nothing when
        // that flag is false.
        if (!event.isCancelled()) {
            for (ItemStack drop : block.getDrops(pickaxe)) {
                block.getWorld().dropItemNaturally(block.getLocation(), drop);
            }
            block.setType(Material.AIR);
        }
    }

    /** The player kills a mob that drops the given MATERIAL:AMOUNT stacks. */
    private void kill(Player player, EntityType type, String[] drops) {
        LivingEntity mob = (LivingEntity) player.getWorld().spawnEntity(player.getLocation().add(2, 0, 0), type);
        mob.setKiller(player);
        List<ItemStack> items = new ArrayList<>();
        for (String drop : drops) {
            String[] d = drop.split(":");
            items.add(new ItemStack(Material.valueOf(d[0].toUpperCase()), d.length > 1 ? Integer.parseInt(d[1]) : 1));
        }
        EntityDeathEvent event = new EntityDeathEvent(mob, items);
        pluginManager.callEvent(event);
        for (ItemStack item : event.getDrops()) {
            mob.getWorld().dropItemNaturally(mob.getLocation(), item);
        }
    }

    private void click(Player player, int slot, boolean shift) {
        InventoryView view = player.getOpenInventory();
        InventoryClickEvent event = new InventoryClickEvent(view, slot, shift ? ClickType.SHIFT_LEFT : ClickType.LEFT);
        pluginManager.callEvent(event);
        Inventory inventory = event.getClickedInventory();
        ItemStack item = inventory == null ? null : inventory.getItem(slot);
        if (!event.isCancelled() && item != null && item.getType() != Material.AIR) {
            inventory.setItem(slot, null);
            if (inventory != player.getInventory()) {
                player.getInventory().addItem(item);
            }
            print("[click] " + player.getName() + " took " + item + " out of slot " + slot);
        }
    }

    private void look(CraftPlayer player) {
        print("[look] " + player.getName() + " at " + player.getLocation() + ", " + player.getGameMode() + ", flight "
                + (player.getAllowFlight() ? "allowed" : "not allowed") + ", xp " + player.getTotalExperience()
                + ", balance " + economy.getBalance(player));
        print("[look] effects " + player.getActivePotionEffects());
        InventoryView view = player.getOpenInventory();
        print("[look] open " + (view.getTopInventory() == player.getInventory() ? "none" : "\"" + view.getTitle() + "\"" + items(view.getTopInventory())));
        print("[look] items" + items(player.getInventory()));
        player.getHandle().playerConnection.entities.forEach((id, e) -> print("[look] client entity " + id + " " + e[0]
                + " \"" + e[1] + "\" at " + e[2] + (e[3].isEmpty() ? "" : " riding " + e[3])));
    }

    private static String items(Inventory inventory) {
        StringBuilder text = new StringBuilder();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null && item.getType() != Material.AIR) {
                text.append(" | ").append(slot).append(": ").append(item);
            }
        }
        return text.toString();
    }

    /** One server tick. */
    private void tick() {
        scheduler.tick();
        for (CraftPlayer player : new ArrayList<>(online)) {
            player.tickEffects();
        }
    }

    /** A world by name, made (with its folder) when new. */
    private CraftWorld world(String name) {
        return worlds.computeIfAbsent(name, n -> {
            File folder = new File(n);
            folder.mkdirs();
            try {
                new File(folder, "level.dat").createNewFile();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return new CraftWorld(n);
        });
    }

    /** A plugin message from a player's client; on the BungeeCord channel the proxy answers as it would. */
    public void proxy(Plugin source, Player player, String channel, byte[] message) {
        if (!messenger.isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException("Plugin " + source.getName() + " is not registered to send on " + channel);
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            String subChannel = in.readUTF();
            out.writeUTF(subChannel);
            if (subChannel.equals("PlayerCount")) {
                // The count here is this server's online players, whatever server is named; the
                // proxy counts the players on the named server, or on every server for ALL.
                out.writeUTF(in.readUTF());
                out.writeInt(online.size());
            } else if (subChannel.equals("GetServer")) {
                out.writeUTF(serverName);
            } else {
                // Other subchannels get no answer here, though the proxy handles more, such as
                // PlayerList, GetServers and UUID.
                return;
            }
            // Only the BungeeCord channel gets the answer; the proxy also answers on
            // bungeecord:main.
            if (channel.equals("BungeeCord")) {
                messenger.dispatchIncomingMessage(player, channel, bytes.toByteArray());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public World getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public Messenger getMessenger() {
        return messenger;
    }

    @Override
    public CommandMap getCommandMap() {
        return commandMap;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        Command command = commandMap.getCommand(name);
        return command instanceof PluginCommand ? (PluginCommand) command : null;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public List<CraftPlayer> getOnlinePlayers() {
        return new ArrayList<>(online);
    }

    @Override
    public int getMaxPlayers() {
        // This is a fixed value here; the real server reads the limit from server.properties.
        return 20;
    }

    @Override
    public Player getPlayer(String name) {
        // Only a whole name, ignoring case, matches here; Bukkit's getPlayer also takes the start
        // of a name and picks the closest online match.
        return online.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public int broadcastMessage(String message) {
        // Every online player and the console get the message here, with no check of the
        // bukkit.broadcast.user permission that the real server makes.
        for (Player player : getOnlinePlayers()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return online.size();
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is not passed on here, so it cannot come back as the inventory's holder as it
        // would on the real server.
        return new Inventory(size, title);
    }

    /** Disables every plugin, loads them anew and enables them again. */
    @Override
    public void reload() {
        pluginManager.disablePlugins();
        pluginManager.clearPlugins();
        commandMap.clearCommands();
        pluginManager.loadPlugins(new File("plugins"));
        pluginManager.enablePlugins();
    }

    /** Vault's economy as the server keeps it: balances in memory. */
    private final class MemoryEconomy implements Economy {
        @Override
        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getUniqueId(), 0.0);
        }

        /**
         * This returns a boolean here, where Vault's Economy.withdrawPlayer returns an
         * EconomyResponse; too small a balance gives false and changes nothing.
         */
        @Override
        public boolean withdrawPlayer(OfflinePlayer player, double amount) {
            if (getBalance(player) < amount) {
                return false;
            }
            balances.merge(player.getUniqueId(), -amount, Double::sum);
            return true;
        }

        @Override
        public boolean depositPlayer(OfflinePlayer player, double amount) {
            // Deposits always succeed here and return a boolean, not Vault's EconomyResponse.
            balances.merge(player.getUniqueId(), amount, Double::sum);
            return true;
        }
    }
}
