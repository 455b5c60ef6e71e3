// Stand-in for Essentials' item database: a stack of the named or numbered item.
package net.ess3.api;

import org.bukkit.inventory.ItemStack;

public interface IItemDb {
    ItemStack get(String id, int quantity) throws Exception;
}
