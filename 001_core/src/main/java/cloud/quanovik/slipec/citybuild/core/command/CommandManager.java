/*
 * Registers each addon command in the server command map under the citybuild prefix, named by the
 * addon's command prefix, and passes player senders with their arguments to the addon's handler.
 */
package cloud.quanovik.slipec.citybuild.core.command;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Makes addon commands server commands. Senders that are not players are ignored.
 */
public class CommandManager {

    public void registerCommand(final CitybuildCommand citybuildCommand) {
        Bukkit.getServer().getCommandMap().register("citybuild", new Command(citybuildCommand.getCommandPrefix()) {
            @Override
            public boolean execute(CommandSender sender, String commandLabel, String[] args) {
                if (sender instanceof Player) {
                    citybuildCommand.handle((Player) sender, args);
                }
                return true;
            }
        });
    }
}
