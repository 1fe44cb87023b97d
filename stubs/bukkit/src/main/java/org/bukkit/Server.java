// Stand-in for a Minecraft server: its worlds, players, commands, plug-ins, scheduler and log.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private int lastEntityId;

    /** A server whose files lie in that folder and whose log and messages go to out; it makes the main world "world". */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                out.println("[" + r.getLevel() + "] " + r.getMessage());
                if (r.getThrown() != null)
                    r.getThrown().printStackTrace(out);
            }

            @Override
            public void flush() {
                out.flush();
            }

            @Override
            public void close() {
            }
        });
        scheduler = new BukkitScheduler(logger);
        Bukkit.setServer(this);
        worlds.put("world", new World(this, "world", null));
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public File getFolder() {
        return folder;
    }

    public PrintStream getOut() {
        return out;
    }

    public World getWorld(String name) {
        return worlds.get(name.toLowerCase());
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public World createWorld(WorldCreator creator) {
        return worlds.computeIfAbsent(creator.name().toLowerCase(), k -> new World(this, creator.name(), creator.generator()));
    }

    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }

    public int nextEntityId() {
        return ++lastEntityId;
    }

    public Player join(String name, boolean op) {
        Player p = new Player(this, name, op);
        p.setup(nextEntityId(), EntityType.PLAYER, getWorld("world").getSpawnLocation());
        getWorld("world").add(p);
        players.put(name.toLowerCase(), p);
        logger.info(name + " joined the game");
        return p;
    }

    /**
     * Only an exact match, ignoring case, is found here; Bukkit's getPlayer also accepts a unique
     * prefix of an online player's name.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    /** A player by name, or an entity of any world by its id. */
    public Entity getEntity(String nameOrId) {
        // Bukkit's server finds an entity by its UUID; here the string is first tried as a player
        // name, then as the decimal entity id.
        Player p = getPlayer(nameOrId);
        if (p != null)
            return p;
        for (World w : worlds.values())
            for (Entity e : w.getEntities())
                if (String.valueOf(e.getEntityId()).equals(nameOrId))
                    return e;
        return null;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public void addCommand(PluginCommand command) {
        commands.put(command.getName(), command);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public void addDefaultPermission(String permission) {
        defaultPermissions.add(permission);
    }

    public boolean isDefaultPermission(String permission) {
        return defaultPermissions.contains(permission);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = getPluginCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"help\" for help.");
            return false;
        }
        String[] args = new String[parts.length - 1];
        System.arraycopy(parts, 1, args, 0, args.length);
        try {
            return command.execute(sender, parts[0], args);
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "'", e);
            return false;
        }
    }

    /** One tick: entities move by their velocity, then the tasks that are due run. */
    public void tick() {
        for (World w : worlds.values())
            for (Entity e : w.getEntities())
                e.move();
        scheduler.tick();
    }

    public void stop() {
        pluginManager.disablePlugins();
        logger.info("Server stopped");
    }
}
