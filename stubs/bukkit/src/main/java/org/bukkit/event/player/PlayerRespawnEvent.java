// Stand-in for Bukkit's PlayerRespawnEvent: a player respawns, at a location a listener may change.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerRespawnEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private Location respawnLocation;

    public PlayerRespawnEvent(Player player, Location respawnLocation) {
        this.player = player;
        this.respawnLocation = respawnLocation;
    }

    public Player getPlayer() {
        return player;
    }

    public Location getRespawnLocation() {
        return respawnLocation;
    }

    /**
     * A null location is stored here as given, unlike Bukkit, which rejects a null respawn
     * location.
     */
    public void setRespawnLocation(Location respawnLocation) {
        this.respawnLocation = respawnLocation;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
