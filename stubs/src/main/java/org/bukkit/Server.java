// Stand-in for the Bukkit server (the host program), not a server: it loads the plug-in named in
// plugin.yml beside the Essentials and Vault stand-ins, enables it, then plays lines of standard input:
//   join <player> <group> [permission ...]   the player comes online, in that permission group
//   <player> /<command> [args]               the player types a command
//   console <command> [args]                 the console runs a command
//   <player> click <slot> left|right         the player clicks a slot of the inventory open for them
// Its files live under target/server.
package org.bukkit;

import com.earth2me.essentials.Essentials;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, String> groups = new HashMap<>();
    private final CommandSender console = message -> System.out.println("[console] " + message);
    private JavaPlugin plugin;

    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("target/server"));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                server.handle(line.trim());
            } catch (RuntimeException e) {
                System.out.println("[server] bad input: " + e);
            }
        }
    }

    public static void log(String what, Throwable thrown) {
        System.out.println("[server] " + what + ": " + thrown);
        thrown.printStackTrace(System.out);
    }

    public void start() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        ConfigurationSection description = ConfigurationSection.load(loader.getResourceAsStream("plugin.yml"));
        Essentials essentials = new Essentials();
        essentials.init(this, "Essentials", new File(folder, "plugins/Essentials"), Collections.<String>emptySet());
        pluginManager.addPlugin(essentials);
        // The server registers this Permission provider itself, with the group given at join; on a
        // real server a permissions plug-in supplies it through Vault.
        servicesManager.register(Permission.class, new Permission() {
            @Override
            public String getPrimaryGroup(Player player) {
                return groups.get(player.getName());
            }
        });
        String name = description.getString("name");
        ConfigurationSection commands = description.getConfigurationSection("commands");
        plugin = (JavaPlugin) Class.forName(description.getString("main"), true, loader).newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name),
                commands == null ? Collections.<String>emptySet() : commands.getKeys(false));
        pluginManager.addPlugin(plugin);
        System.out.println("[server] enabling " + name + " " + description.getString("version"));
        try {
            plugin.onEnable();
        } catch (Throwable thrown) {
            log("error while enabling " + name, thrown);
        }
    }

    public void handle(String line) {
        String[] words = line.split("\\s+");
        Player player = players.get(words[0]);
        if (words.length >= 3 && words[0].equals("join")) {
            players.put(words[1], new Player(words[1], Arrays.asList(words).subList(3, words.length)));
            groups.put(words[1], words[2]);
            System.out.println("[server] " + words[1] + " joins, group " + words[2]);
        } else if (words.length >= 2 && words[0].equals("console")) {
            dispatch(console, line.substring("console".length()).trim());
        } else if (player != null && words.length >= 2 && words[1].startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line.substring(words[0].length()).trim());
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                dispatch(player, event.getMessage().substring(1));
            }
        } else if (player != null && words.length == 4 && words[1].equals("click")) {
            Inventory inventory = player.getOpenInventory();
            if (inventory == null) {
                System.out.println("[server] " + words[0] + " has no inventory open");
            } else {
                pluginManager.callEvent(new InventoryClickEvent(player, inventory, Integer.parseInt(words[2]),
                        ClickType.valueOf(words[3].toUpperCase())));
            }
        } else if (!line.isEmpty()) {
            System.out.println("[server] unknown input; lines: join <player> <group> [permission ...], "
                    + "<player> /<command> [args], console <command> [args], <player> click <slot> left|right");
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split("\\s+");
        // Only the loaded plug-in's commands are looked up, by lower-cased name and with no
        // aliases, whereas Bukkit searches every plug-in's commands and aliases.
        Command command = plugin.getCommand(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command");
            return;
        }
        try {
            // The boolean from onCommand is dropped here, so false never brings up the command's
            // usage message as it does in Bukkit.
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable thrown) {
            log("error while running " + words[0], thrown);
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }
}
