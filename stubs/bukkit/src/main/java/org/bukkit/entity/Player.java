// Stand-in for Bukkit's Player: a named human who gets messages, has permissions, dies and respawns.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;

public class Player extends HumanEntity implements CommandSender {
    private final Server server;
    private final String name;
    private final boolean op;

    public Player(Server server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.op = op;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.getOut().println("[to " + name + "] " + message);
    }

    @Override
    public void sendMessage(String[] messages) {
        for (String m : messages)
            sendMessage(m);
    }

    /** Ops have every permission; others those that a plug-in gives by default. */
    public boolean hasPermission(String permission) {
        return op || server.isDefaultPermission(permission);
    }

    public boolean teleport(Location l, TeleportCause cause) {
        setLocation(l);
        server.getLogger().info(name + " teleported to " + l);
        return true;
    }

    /** Dies, then respawns at once at the spawn of the world he died in, or where the respawn event says. */
    @Override
    protected void die() {
        dead = true;
        server.getLogger().info(name + " died");
        server.getPluginManager().callEvent(new PlayerDeathEvent(this));
        PlayerRespawnEvent respawn = new PlayerRespawnEvent(this, getWorld().getSpawnLocation());
        server.getPluginManager().callEvent(respawn);
        dead = false;
        setHealth(getMaxHealth());
        teleport(respawn.getRespawnLocation(), TeleportCause.PLUGIN);
    }

    @Override
    public String toString() {
        return name + " " + super.toString();
    }
}
