// Stand-in for Bukkit's JavaPlugin: a plug-in with config.yml in its data folder and the commands its plugin.yml declares.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin extends Plugin {
    private FileConfiguration config;

    public FileConfiguration getConfig() {
        if (config == null)
            config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(getDataFolder(), "config.yml"));
        } catch (IOException e) {
            getServer().getLogger().log(Level.SEVERE, "Could not save config.yml of " + getName(), e);
        }
    }

    public PluginCommand getCommand(String name) {
        return getServer().getPluginCommand(name);
    }
}
