// Stand-in for Bukkit's Listener (the host server's API).
package org.bukkit.event;

public interface Listener {
}
