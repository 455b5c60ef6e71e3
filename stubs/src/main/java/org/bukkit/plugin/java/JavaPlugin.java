// Stand-in for Bukkit's JavaPlugin (the host server's API): a plug-in's server, name, data folder,
// plugin.yml commands and config.yml (the data folder's, else the one bundled in the plug-in).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;

/**
 * Holds the values init sets and caches the config after the first read.
 */
public abstract class JavaPlugin {
    private final Map<String, Command> commands = new HashMap<>();
    private Server server;
    private String name;
    private File dataFolder;
    private ConfigurationSection config;

    public final void init(Server server, String name, File dataFolder, Collection<String> commandNames) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        for (String command : commandNames) {
            commands.put(command.toLowerCase(), new Command());
        }
    }

    public Server getServer() {
        return server;
    }

    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /**
     * Looks up the exact name, while Bukkit lower-cases it first, so a mixed-case name finds
     * nothing here.
     */
    public Command getCommand(String name) {
        return commands.get(name);
    }

    public ConfigurationSection getConfig() {
        if (config == null) {
            File file = new File(dataFolder, "config.yml");
            // Reads one file only, while Bukkit also keeps the bundled values as defaults beneath
            // the data folder's file.
            config = file.exists() ? ConfigurationSection.load(file) : ConfigurationSection.load(bundledConfig());
        }
        return config;
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            try (InputStream in = bundledConfig()) {
                dataFolder.mkdirs();
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private InputStream bundledConfig() {
        return getClass().getClassLoader().getResourceAsStream("config.yml");
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
