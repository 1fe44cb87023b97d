// Stand-in for Bukkit's static access to the running server.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    /**
     * Overwrites any server set before; Bukkit's own setServer refuses a second one.
     */
    public static void setServer(Server s) {
        server = s;
    }

    public static Server getServer() {
        return server;
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }
}
