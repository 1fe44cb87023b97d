/*
 * Gives the dungeon events one cancel flag and one static handler list, and requires each subclass
 * to report its dungeon name.
 */
package dungeons.events;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public abstract class LokiDungeonsEvent extends Event implements Cancellable{
    
    /**
     * Because this list is static, every subclass that does not declare its own list shares it
     * through getHandlers.
     */
    private static final HandlerList handlerList = new HandlerList();
    private boolean cancelled;

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(final boolean bln) {
        cancelled = bln;
    }
    
    /**
     * @return DungeonName
     */
    public abstract String getDungeonName();
}
