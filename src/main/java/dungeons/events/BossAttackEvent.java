/*
 * Carries one boss hit on a target, using the shared LokiDungeonsEvent handler list and cancel
 * flag, with a damage value listeners can replace.
 */
package dungeons.events;

import org.bukkit.entity.LivingEntity;

public class BossAttackEvent extends LokiDungeonsEvent{

    private final LivingEntity target;
    private final LivingEntity boss;
    private final String dungeonName;
    private final String bossName;
    private int amount;

    /**
     * The third argument fills the dungeon name and the fourth the boss name.
     */
    public BossAttackEvent(final LivingEntity t, final LivingEntity be, final String d, final String bn, final int a){
	target = t;
	boss = be;
	bossName = bn;
	dungeonName = d;
	amount = a;
    }
    public LivingEntity getBossEntity(){
	return boss;
    }
    public String getBossName(){
	return bossName;
    }
    @Override
    public String getDungeonName(){
        return dungeonName;
    }
    public LivingEntity getTarget(){
        return target;
    }
    public int getDamage(){
	return amount;
    }
    public void setDamage(final int amount){
	this.amount = amount;
    }
}
