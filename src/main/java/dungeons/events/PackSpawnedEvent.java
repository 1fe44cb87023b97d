/*
 * Hands listeners the living entities of a pack along with its dungeon name. It cannot be
 * cancelled and keeps its own handler list, apart from the LokiDungeonsEvent types.
 */
package dungeons.events;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PackSpawnedEvent extends Event{

    private final LivingEntity[] pack;
    private final String dungeon;
    private static final HandlerList handlerList = new HandlerList();

    public PackSpawnedEvent(final String d, final LivingEntity[] p){
        pack = p;
        dungeon = d;
    }
    @Override
    public HandlerList getHandlers(){
	return handlerList;
    }
    public static HandlerList getHandlerList(){
	return handlerList;
    }
    public String getDungeonName(){
        return dungeon;
    }
    /**
     * Returns the stored array itself, so any change made to it is seen by later listeners.
     */
    public LivingEntity[] getEntities(){
        return pack;
    }
}
