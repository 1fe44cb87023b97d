// Stand-in for Bukkit's EntityExplodeEvent: an explosion is to break these blocks.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class EntityExplodeEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Location location;
    private final List<Block> blocks;
    private boolean cancelled;

    /**
     * Bukkit's constructor also takes the exploding entity and a yield, and this stub keeps
     * neither.
     */
    public EntityExplodeEvent(Location location, List<Block> blocks) {
        this.location = location;
        this.blocks = blocks;
    }

    public Location getLocation() {
        return location;
    }

    public List<Block> blockList() {
        return blocks;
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
