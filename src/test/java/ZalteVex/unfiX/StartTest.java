/*
 * Starts the server with its files under target/test-server, then checks that enabling the plug-in
 * registered listeners of the classes MainMenu and PreviewMenu, and that order.getPerm() is the
 * Permission provider the server registered.
 */
package ZalteVex.unfiX;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Server;
import org.bukkit.event.Listener;
import org.junit.Test;

public class StartTest {
    @Test
    public void enablingRegistersBothMenusAndHooksVault() throws Exception {
        Server server = new Server(new File("target/test-server"));
        server.start();

        List<Class<?>> listeners = new ArrayList<>();
        for (Listener listener : server.getPluginManager().getListeners()) {
            listeners.add(listener.getClass());
        }
        assertTrue(listeners.contains(MainMenu.class));
        assertTrue(listeners.contains(PreviewMenu.class));
        // assertSame compares identity, so an equal but separate Permission object would fail this
        // check.
        assertSame(server.getServicesManager().getRegistration(Permission.class).getProvider(), order.getPerm());
    }
}
