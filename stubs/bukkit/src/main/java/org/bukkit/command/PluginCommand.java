// Stand-in for Bukkit's PluginCommand: a command a plug-in declares in plugin.yml, run by its executor.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final String usage;
    private final Plugin plugin;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, Plugin plugin) {
        super(name);
        this.usage = usage;
        this.plugin = plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs the executor; when there is none, or it returns false, the sender gets the usage. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!plugin.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + label + "': " + plugin.getName() + " is disabled.");
            return false;
        }
        if (executor != null && executor.onCommand(sender, this, label, args))
            return true;
        if (usage != null)
            for (String line : usage.replace("<command>", label).split("\n"))
                sender.sendMessage(line);
        return false;
    }
}
