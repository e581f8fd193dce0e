// Stand-in for the Minecraft server: an online player; what is sent to it is printed as "[Name] text".
package org.bukkit.entity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.plugin.Plugin;

public class Player extends HumanEntity implements CommandSender, OfflinePlayer {
    private final UUID uuid;
    private final Set<String> permissions = new HashSet<>();
    private final InetSocketAddress address;
    private boolean op, allowFlight;
    private int exp;

    public Player(String name, Location location) {
        super(name, location);
        // Offline-mode UUID: the same name always gets the same UUID.
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        address = new InetSocketAddress(InetAddress.getLoopbackAddress(), 25565);
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    public String getDisplayName() {
        return getName();
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    @Override
    public void sendMessage(String message) {
        CraftServer.print("[" + getName() + "] " + message);
    }

    @Override
    public boolean hasPermission(String name) {
        String node = name.toLowerCase();
        // An operator holds every node here; in Bukkit, ops lack nodes declared default false.
        return op || permissions.contains(node) || Bukkit.getPluginManager().getDefaultPermissions().contains(node);
    }

    public void addPermission(String name) {
        permissions.add(name.toLowerCase());
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
    }

    /** As in the game, creative and spectator may fly, survival and adventure may not. */
    @Override
    public void setGameMode(GameMode mode) {
        super.setGameMode(mode);
        allowFlight = mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR;
    }

    public int getFoodLevel() {
        // Always 20, unlike Bukkit, which reports the player's actual food level.
        return 20;
    }

    public void giveExp(int amount) {
        exp += amount;
    }

    public int getTotalExperience() {
        return exp;
    }

    public boolean canSee(Player player) {
        // Always true, unlike Bukkit, where hidePlayer makes this false.
        return true;
    }

    public void updateInventory() {
    }

    public boolean performCommand(String command) {
        return Bukkit.getServer().getCommandMap().dispatch(this, command);
    }

    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        ((CraftServer) Bukkit.getServer()).proxy(source, this, channel, message);
    }

    @Override
    public boolean teleport(Location location) {
        World from = getWorld();
        super.teleport(location);
        if (from != location.getWorld()) {
            Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(this));
        }
        // No PlayerTeleportEvent is fired and true is always returned, unlike Bukkit, where a
        // cancelled teleport returns false.
        return true;
    }

    @Override
    public String toString() {
        return getName();
    }
}
