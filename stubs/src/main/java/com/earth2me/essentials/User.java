// Stand-in for Essentials' User: a player and the times they last used each kit.
package com.earth2me.essentials;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class User {
    private final Player base;
    private final Map<String, Long> kitTimestamps = new HashMap<>();

    User(Player base) {
        this.base = base;
    }

    public Player getBase() {
        return base;
    }

    Long getKitTimestamp(String kit) {
        return kitTimestamps.get(kit);
    }

    void setKitTimestamp(String kit, long time) {
        kitTimestamps.put(kit, time);
    }
}
