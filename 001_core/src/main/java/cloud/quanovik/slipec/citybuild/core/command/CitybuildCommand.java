/*
 * Contract for a player command: an argument handler plus its prefix.
 */
package cloud.quanovik.slipec.citybuild.core.command;

import org.bukkit.entity.Player;

public interface CitybuildCommand {

    void handle(Player player, String[] args);

    String getCommandPrefix();
}
