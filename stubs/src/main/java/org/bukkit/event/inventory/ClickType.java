// Stand-in for Bukkit's ClickType (the host server's API): the mouse button of an inventory click.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, RIGHT;

    public boolean isLeftClick() {
        return this == LEFT;
    }

    public boolean isRightClick() {
        return this == RIGHT;
    }
}
