// Stand-in for Bukkit's PluginManager: loads plug-ins from their plugin.yml, enables and disables them, and carries events to listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private final Server server;
    private final List<Plugin> plugins = new ArrayList<>();
    private final Set<HandlerList> handlerLists = new HashSet<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /** Loads the plug-in in that jar or folder: its main class in a class loader of its own, its commands and default permissions. */
    @SuppressWarnings("unchecked")
    public Plugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Plugin plugin = (Plugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, name, new File(server.getFolder(), "plugins/" + name));
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of()))
                .forEach((command, c) -> server.addCommand(new PluginCommand(command, (String) c.get("usage"), plugin)));
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of())).forEach((permission, p) -> {
            if (Boolean.TRUE.equals(p.get("default")))
                server.addDefaultPermission(permission);
        });
        plugins.add(plugin);
        server.getLogger().info("Loaded " + name + " " + description.get("version"));
        return plugin;
    }

    public void enablePlugin(Plugin plugin) {
        server.getLogger().info("Enabling " + plugin.getName());
        try {
            // There is no check that the plug-in is already enabled, unlike Bukkit, whose loader
            // skips a plug-in that is already enabled.
            plugin.setEnabled(true);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled())
            return;
        server.getLogger().info("Disabling " + plugin.getName());
        try {
            plugin.setEnabled(false);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
        }
        // Only event handlers are dropped on disable here, while Bukkit also cancels the plug-in's
        // scheduled tasks.
        for (HandlerList list : handlerLists)
            list.unregister(plugin);
    }

    public void disablePlugins() {
        for (Plugin p : plugins)
            disablePlugin(p);
    }

    /** Registers each @EventHandler method with the handler list of its event class, or of the nearest superclass that declares one. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, while Bukkit also takes the listener class's own
        // non-public handlers; and registration goes ahead for a plug-in that is not enabled,
        // where Bukkit throws IllegalPluginAccessException.
        for (Method m : listener.getClass().getMethods()) {
            EventHandler handler = m.getAnnotation(EventHandler.class);
            if (handler == null || m.getParameterCount() != 1)
                continue;
            HandlerList list = handlerList(m.getParameterTypes()[0]);
            if (list == null) {
                server.getLogger().severe(plugin.getName() + " cannot listen to " + m.getParameterTypes()[0].getName() + ": it has no static getHandlerList");
                continue;
            }
            m.setAccessible(true);
            list.register(plugin, listener, m, handler.priority());
            handlerLists.add(list);
        }
    }

    private static HandlerList handlerList(Class<?> c) {
        for (; c != null; c = c.getSuperclass())
            try {
                Method m = c.getDeclaredMethod("getHandlerList");
                if (Modifier.isStatic(m.getModifiers()))
                    return (HandlerList) m.invoke(null);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        return null;
    }

    public void callEvent(Event event) {
        event.getHandlers().call(event, server.getLogger());
    }
}
