/*
 * Carries a player's portal use for a dungeon, with flags for whether it is an exit and whether
 * the dungeon is loaded. Both flags are fixed when the event is built, and only the shared cancel
 * flag can change.
 */
package dungeons.events;

import org.bukkit.entity.Player;

public class DungeonPlayerPortalEvent extends LokiDungeonsEvent {

    private final Player player;
    private final String dungeonName;
    private final boolean exit;
    private final boolean isLoaded;

    public boolean isExit() {
        return exit;
    }

    @Override
    public String getDungeonName() {
        return dungeonName;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public DungeonPlayerPortalEvent(Player p, String d, boolean exit, boolean l) {
        dungeonName = d;
        player = p;
        this.exit = exit;
        isLoaded = l;
    }
}
