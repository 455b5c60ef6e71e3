// Stand-in for the Essentials plug-in: its kits (plugins/Essentials/kits.yml), users and item database.
package com.earth2me.essentials;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.ess3.api.IItemDb;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin {
    private final Map<String, User> users = new HashMap<>();
    private Kits kits;

    public Kits getKits() {
        if (kits == null) {
            kits = new Kits(ConfigurationSection.load(new File(getDataFolder(), "kits.yml")));
        }
        return kits;
    }

    public User getUser(Player player) {
        return users.computeIfAbsent(player.getName(), name -> new User(player));
    }

    // Items by numeric id or by material name.
    public IItemDb getItemDb() {
        return (id, quantity) -> {
            // Only a numeric id or an exact material name is accepted here, with no aliases or
            // data values as in Essentials' own item database.
            Material type = id.matches("\\d+") ? Material.getMaterial(Integer.parseInt(id)) : Material.valueOf(id.toUpperCase());
            if (type == null) {
                throw new Exception("Unknown item: " + id);
            }
            return new ItemStack(type, quantity);
        };
    }
}
