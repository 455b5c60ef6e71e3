// Stand-in for Bukkit's Player (the host server's API): a player of the stand-in server, who prints
// what reaches them.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
    private final String name;
    private final Set<String> permissions;
    private Inventory openInventory;

    public Player(String name, List<String> permissions) {
        this.name = name;
        this.permissions = new HashSet<>(permissions);
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public boolean isOnline() {
        return Bukkit.getPlayer(name) == this;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        System.out.println("[" + name + "] opens " + inventory);
    }

    public void closeInventory() {
        if (openInventory != null) {
            System.out.println("[" + name + "] closes \"" + openInventory.getName() + "\"");
        }
        openInventory = null;
    }

    /**
     * Gives null when nothing is open; Bukkit returns an InventoryView, never null.
     */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    /**
     * Only prints the item; Bukkit's Player has no give, items are added to its inventory.
     */
    public void give(ItemStack item) {
        System.out.println("[" + name + "] receives " + item);
    }
}
