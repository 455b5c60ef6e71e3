// Stand-in for Bukkit's Material (the host server's API): a few materials with their numeric ids.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), CHEST(54), STAINED_GLASS_PANE(160), BARRIER(166), ARROW(262), DIAMOND_SWORD(276),
    BREAD(297), PAPER(339), BOOK(340);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
