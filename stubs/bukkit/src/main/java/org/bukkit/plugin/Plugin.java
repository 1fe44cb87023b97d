// Stand-in for Bukkit's Plugin: a plug-in with a name, a data folder and the server it runs in.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;

public abstract class Plugin {
    private Server server;
    private String name;
    private File dataFolder;
    private boolean enabled;

    /** Gives a new plug-in its server, name and data folder; the stand-in server calls it when it loads one. */
    public void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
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

    public boolean isEnabled() {
        return enabled;
    }

    /** Enables or disables the plug-in, calling onEnable or onDisable. */
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled)
            return;
        this.enabled = enabled;
        if (enabled)
            onEnable();
        else
            onDisable();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
