/*
 * Carries only a dungeon name and uses the shared cancellable base's handler list.
 */
package dungeons.events;

public class DungeonLoadEvent extends LokiDungeonsEvent {

    private final String dungeonName;

    public DungeonLoadEvent(final String d){
        dungeonName = d;
    }
    public String getDungeonName(){
        return dungeonName;
    }
}
