// Stand-in for Essentials' Kits: the "kits" section of kits.yml.
package com.earth2me.essentials;

import java.util.HashMap;

import org.bukkit.configuration.ConfigurationSection;

public class Kits {
    private final ConfigurationSection kits;

    Kits(ConfigurationSection file) {
        ConfigurationSection section = file.getConfigurationSection("kits");
        kits = section == null ? new ConfigurationSection(new HashMap<>()) : section;
    }

    public ConfigurationSection getKits() {
        return kits;
    }
}
