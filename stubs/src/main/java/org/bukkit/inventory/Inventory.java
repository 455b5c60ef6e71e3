// Stand-in for Bukkit's Inventory (the host server's API): a titled row of slots.
package org.bukkit.inventory;

public class Inventory {
    private final String title;
    private final ItemStack[] slots;

    public Inventory(int size, String title) {
        this.title = title;
        this.slots = new ItemStack[size];
    }

    public String getName() {
        return title;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    /**
     * Each item takes the first empty slot, or is dropped if none; Bukkit merges matching stacks
     * and returns leftovers.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            for (int slot = 0; slot < slots.length; slot++) {
                if (slots[slot] == null) {
                    slots[slot] = item;
                    break;
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("\"" + title + "\" (" + slots.length + " slots)");
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] != null) {
                text.append("\n  ").append(slot).append(": ").append(slots[slot]);
            }
        }
        return text.toString();
    }
}
