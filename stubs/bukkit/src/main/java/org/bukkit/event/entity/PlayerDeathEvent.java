// Stand-in for Bukkit's PlayerDeathEvent: a player dies.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Holds only the player; Bukkit's also carries drops, experience and a death message.
 */
public class PlayerDeathEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Player entity;

    public PlayerDeathEvent(Player entity) {
        this.entity = entity;
    }

    public Player getEntity() {
        return entity;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
