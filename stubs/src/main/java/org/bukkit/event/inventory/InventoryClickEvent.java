// Stand-in for Bukkit's InventoryClickEvent (the host server's API): a player clicks a slot of the
// inventory open for them.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
    private final Player whoClicked;
    private final Inventory inventory;
    private final int slot;
    private final ClickType click;
    private boolean cancelled;

    public InventoryClickEvent(Player whoClicked, Inventory inventory, int slot, ClickType click) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.slot = slot;
        this.click = click;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getCurrentItem() {
        return inventory.getItem(slot);
    }

    public ClickType getClick() {
        return click;
    }

    /**
     * The flag is only stored and never read, whereas Bukkit undoes a cancelled click.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
