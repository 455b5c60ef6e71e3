// Stand-in for Bukkit's ItemStack (the host server's API): type, amount, durability and meta; two
// stacks are equal when all four are.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private short durability;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    /**
     * Always gives a meta, even for AIR, where Bukkit's ItemStack gives null.
     */
    public ItemMeta getItemMeta() {
        return new ItemMeta(meta);
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = new ItemMeta(meta);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemStack)) {
            return false;
        }
        ItemStack stack = (ItemStack) other;
        return type == stack.type && amount == stack.amount && durability == stack.durability && meta.equals(stack.meta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, meta);
    }

    @Override
    public String toString() {
        return type + ":" + durability + " x" + amount + meta;
    }
}
