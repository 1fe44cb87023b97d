// Stand-in for Bukkit's HangingBreakEvent: an item frame or painting is broken, for a cause.
package org.bukkit.event.hanging;

import org.bukkit.entity.Hanging;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class HangingBreakEvent extends Event implements Cancellable {
    /**
     * Bukkit also has DEFAULT and OBSTRUCTION causes, which this stub lacks.
     */
    public enum RemoveCause { ENTITY, EXPLOSION, PHYSICS }

    private static final HandlerList handlers = new HandlerList();
    private final Hanging entity;
    private final RemoveCause cause;
    private boolean cancelled;

    public HangingBreakEvent(Hanging entity, RemoveCause cause) {
        this.entity = entity;
        this.cause = cause;
    }

    public Hanging getEntity() {
        return entity;
    }

    public RemoveCause getCause() {
        return cause;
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
