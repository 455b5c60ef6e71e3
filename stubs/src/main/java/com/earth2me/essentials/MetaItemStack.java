// Stand-in for Essentials' MetaItemStack: sets an item's name ("name:<text>", _ for spaces, & colours)
// and lore ("lore:<line>|<line>") from the words of a kit line.
package com.earth2me.essentials;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MetaItemStack {
    private final ItemStack stack;

    public MetaItemStack(ItemStack stack) {
        this.stack = stack;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public void parseStringMeta(CommandSender sender, boolean allowUnsafe, String[] string, int fromArg, Essentials ess) throws Exception {
        for (int i = fromArg; i < string.length; i++) {
            String[] split = string[i].split(":", 2);
            String value = split.length < 2 ? "" : ChatColor.translateAlternateColorCodes('&', split[1].replace('_', ' '));
            ItemMeta meta = stack.getItemMeta();
            // Only name and lore are understood; Essentials' MetaItemStack also takes enchantments
            // and other meta, which this stub rejects as unknown.
            if (split[0].equalsIgnoreCase("name")) {
                meta.setDisplayName(value);
            } else if (split[0].equalsIgnoreCase("lore")) {
                meta.setLore(Arrays.asList(value.split("\\|")));
            } else {
                throw new Exception("Unknown item meta: " + string[i]);
            }
            stack.setItemMeta(meta);
        }
    }
}
