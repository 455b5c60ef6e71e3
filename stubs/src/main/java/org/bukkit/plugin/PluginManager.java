// Stand-in for Bukkit's PluginManager (the host server's API): the loaded plug-ins by name, and the
// registered listeners, whose @EventHandler methods get each event of their parameter's type.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, JavaPlugin> plugins = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void addPlugin(JavaPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // The plug-in argument is ignored; Bukkit records it so the listener is unregistered with
        // its plug-in.
        listeners.add(listener);
    }

    public List<Listener> getListeners() {
        return listeners;
    }

    public void callEvent(Object event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            for (Method method : listener.getClass().getMethods()) {
                // Handlers match by isInstance and run in registration order, without Bukkit's
                // priorities or ignoreCancelled.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        Server.log("could not pass " + event.getClass().getSimpleName() + " to "
                                + listener.getClass().getSimpleName(), e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
