// Stand-in for the Minecraft server: one map for plugin commands and commands registered later; the permission is checked before a command runs.
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SimpleCommandMap implements CommandMap {
    private final Map<String, Command> knownCommands = new HashMap<>();

    @Override
    public boolean register(String fallbackPrefix, Command command) {
        String label = command.getName().toLowerCase();
        knownCommands.put(fallbackPrefix.toLowerCase() + ":" + label, command);
        for (String alias : command.getAliases()) {
            knownCommands.putIfAbsent(alias.toLowerCase(), command);
        }
        return knownCommands.putIfAbsent(label, command) == null;
    }

    @Override
    public Command getCommand(String name) {
        return knownCommands.get(name.toLowerCase());
    }

    @Override
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] args = commandLine.trim().split(" +");
        Command target = getCommand(args[0]);
        if (target == null) {
            return false;
        }
        if (target.getPermission() != null && !sender.hasPermission(target.getPermission())) {
            sender.sendMessage("§cI'm sorry, but you do not have permission to perform this command.");
            return true;
        }
        // The label goes on as typed and exceptions pass through; Bukkit lowercases the label and
        // wraps failures in CommandException.
        target.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
        return true;
    }

    public void clearCommands() {
        knownCommands.clear();
    }
}
