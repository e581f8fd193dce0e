/*
 * Handles the core admin command. Players with the citybuild.admin permission get a help page when
 * there are no arguments, an addon listing with "list", or a full server reload with "reload".
 * Addons come from the CitybuildAPI singleton, and getOfficial asks its addon manager whether each
 * one is official so a tag can be appended. Console senders, players without the permission,
 * unknown words and two or more arguments all get no reply.
 */
package cloud.quanovik.slipec.citybuild.core.command.sub;

import cloud.quanovik.slipec.citybuild.core.addon.CitybuildAddon;
import cloud.quanovik.slipec.citybuild.core.api.CitybuildAPI;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CitybuildCommand implements CommandExecutor {

    @Override
    public boolean onCommand(final CommandSender sender, Command command, String s, String[] args) {
        if(sender instanceof Player) {
            final Player player = (Player) sender;
            if(player.hasPermission("citybuild.admin")) {

                /* Defaults */
                if(args.length == 0) {
                    player.sendMessage("§cCitybuild-Core §8| Help");
                    player.sendMessage("§c/citybuild §8- §fHelp Page");
                    player.sendMessage("§c/citybuild list §8- §fList Addons");
                    player.sendMessage("§c/citybuild reload §8- §fReload Citybuild");
                }

                if(args.length == 1) {
                    if(args[0].equalsIgnoreCase("list")) {
                        player.sendMessage("§cCitybuild-Core §8| §fAddon List");

                        for(CitybuildAddon addon : CitybuildAPI.getInstance().getCitybuildAddons()) {
                            player.sendMessage("§cCitybuild-Core §8| §fAddon: §c" + addon.getAddonDescriptionFile().getAddonName() + " " + getOfficial(addon));
                        }
                    }

                    if(args[0].equalsIgnoreCase("reload")) {
                        Bukkit.getServer().reload();
                    }
                }
            }

        }

        return true;
    }

    /**
     * Returns the coloured official tag, or an empty string so an unofficial addon shows only its
     * name.
     */
    private String getOfficial(CitybuildAddon addon) {
        final boolean isOfficial = CitybuildAPI.getInstance().getAddonManager().isOfficialAddon(addon);

        if(isOfficial) {
            return "§eOfficial Addon §6§l[*]";
        } else {
            return "";
        }
    }

}
