// Stand-in for Bukkit's PlayerInteractEntityEvent: a player right-clicks an entity.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerInteractEntityEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final Entity rightClicked;
    private boolean cancelled;

    public PlayerInteractEntityEvent(Player player, Entity rightClicked) {
        this.player = player;
        this.rightClicked = rightClicked;
    }

    public Player getPlayer() {
        return player;
    }

    public Entity getRightClicked() {
        return rightClicked;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
