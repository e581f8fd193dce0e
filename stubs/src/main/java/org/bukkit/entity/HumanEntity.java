// Stand-in for the Minecraft server: a human with a game mode, an inventory and an open inventory view.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private GameMode gameMode = GameMode.SURVIVAL;
    private InventoryView view;

    public HumanEntity(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView openInventory(Inventory inventory) {
        view = new InventoryView(inventory, this, inventory.getTitle());
        return view;
    }

    /** Without an inventory open, a player looks at their own. */
    public InventoryView getOpenInventory() {
        return view != null ? view : new InventoryView(inventory, this, "Crafting");
    }

    public void closeInventory() {
        view = null;
    }
}
