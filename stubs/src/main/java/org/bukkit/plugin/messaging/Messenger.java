// Stand-in for the Minecraft server: the plugin channels: outgoing ones must be registered, incoming messages go to the listeners of their channel.
package org.bukkit.plugin.messaging;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Messenger {
    private final Set<String> outgoing = new HashSet<>();
    private final List<Object[]> incoming = new ArrayList<>();

    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        outgoing.add(plugin.getName() + "/" + channel);
    }

    public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
        return outgoing.contains(plugin.getName() + "/" + channel);
    }

    /**
     * This stub neither checks the channel name nor rejects a duplicate registration; Bukkit
     * throws IllegalArgumentException for both.
     */
    public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
        incoming.add(new Object[] {plugin, channel, listener});
    }

    public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
        for (Object[] registration : new ArrayList<>(incoming)) {
            if (registration[1].equals(channel) && ((Plugin) registration[0]).isEnabled()) {
                ((PluginMessageListener) registration[2]).onPluginMessageReceived(channel, source, message);
            }
        }
    }

    /** A disabled plugin's channels are closed. */
    public void unregisterAll(Plugin plugin) {
        outgoing.removeIf(c -> c.startsWith(plugin.getName() + "/"));
        incoming.removeIf(r -> r[0] == plugin);
    }
}
