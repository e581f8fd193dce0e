// Stand-in for the Minecraft server: a command with its name, aliases, permission and usage.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Usage starts null here; Bukkit's Command(String) sets it to "/" plus the name.
 */
public abstract class Command {
    private final String name;
    private List<String> aliases = new ArrayList<>();
    private String permission, usageMessage;

    protected Command(String name) {
        this.name = name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public Command setAliases(List<String> aliases) {
        this.aliases = new ArrayList<>(aliases);
        return this;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getUsage() {
        return usageMessage;
    }

    public Command setUsage(String usage) {
        usageMessage = usage;
        return this;
    }
}
