// Stand-in for MCStats' Metrics: there is no statistics server here, so it sends nothing.
package dungeons;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {
    private final Plugin plugin;

    public Metrics(Plugin plugin) throws IOException {
        this.plugin = plugin;
    }

    public boolean start() {
        plugin.getServer().getLogger().info("[Metrics]: no statistics server here; nothing is sent.");
        // Always false; MCStats starts a repeating send unless the server opted out.
        return false;
    }
}
