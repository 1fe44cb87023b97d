/*
 * Carries a boss spawn with the spawned entity, the dungeon and boss names, and a health value
 * that listeners may change.
 */
package dungeons.events;

import org.bukkit.entity.Entity;

public class BossSpawnEvent extends LokiDungeonsEvent {

    private final Entity boss;
    private final String dungeonName;
    private final String bossName;
    private int helth;

    public int getHelth() {
        return helth;
    }

    public void setHelth(int helth) {
        this.helth = helth;
    }

    public String getBossName() {
        return bossName;
    }

    public Entity getBoss() {
        return boss;
    }

    @Override
    public String getDungeonName() {
        return dungeonName;
    }

    /**
     * Unlike the boss attack events, this takes the dungeon name second, the health third and the
     * boss name last.
     */
    public BossSpawnEvent(Entity e, String d, int h, String n) {
        dungeonName = d;
        boss = e;
        helth = h;
        bossName = n;
    }
}
