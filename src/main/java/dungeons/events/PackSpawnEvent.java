/*
 * Carries a pack spawn at fixed integer coordinates in a dungeon, and lets listeners change the
 * mob type, name, count and maximum health.
 */
package dungeons.events;

import org.bukkit.entity.EntityType;

public class PackSpawnEvent extends LokiDungeonsEvent {

    private final String dungeonName;
    private EntityType packType ;
    private String name;
    private int amount;
    private final int x;
    private final int y;
    private final int z;
    private int maxHelth;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Values of zero or less are ignored and the old count is kept, so setAmount(0) on a count of
     * 5 leaves it at 5.
     */
    public void setAmount(int amount) {
        if (amount > 0) {
            this.amount = amount;
        }
    }

    public int getMaxHelth() {
        return maxHelth;
    }

    /**
     * Follows the same rule as setAmount: a non-positive value leaves the maximum health
     * unchanged.
     */
    public void setMaxHelth(int maxHelth) {
        if (maxHelth > 0) {
            this.maxHelth = maxHelth;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EntityType getPackType() {
        return packType;
    }

    public void setPackType(EntityType packType) {
        this.packType = packType;
    }

    /**
     * Stores the amount and health as given, without the positive check that the setters apply.
     */
    public PackSpawnEvent(String d, int a, EntityType et, String n, int h, int x, int y, int z) {
        dungeonName = d;
        packType = et;
        amount = a;
        name = n;
        maxHelth = h;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String getDungeonName() {
        return dungeonName;
    }
}
