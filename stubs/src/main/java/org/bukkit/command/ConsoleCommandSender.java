// Stand-in for the Minecraft server: the server console; it holds every permission, and what it is sent is printed as "[console] text".
package org.bukkit.command;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;

public class ConsoleCommandSender implements CommandSender {
    @Override
    public void sendMessage(String message) {
        CraftServer.print("[console] " + message);
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
