/*
 * Carries one boss hit on a target, with the dungeon and boss names and a damage value that
 * listeners may change, or they may cancel the hit. It extends Event directly with its own static
 * handler list, so its listeners are kept apart from those of the LokiDungeonsEvent types such as
 * BossAttackEvent.
 */
package dungeons.events;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class BossAtackEvent extends Event implements Cancellable{

    /**
     * Bukkit expects this static list; getHandlers and getHandlerList both return it.
     */
    private static final HandlerList handlerList = new HandlerList();
    private boolean cancelled;
    private final LivingEntity target;
    private final LivingEntity boss;
    private final String dungeonName;
    private final String bossName;
    private int amount;

    /**
     * Arguments run target, boss, dungeon name, boss name, damage, so the dungeon name comes
     * before the boss name.
     */
    public BossAtackEvent(final LivingEntity t, final LivingEntity be, final String d, final String bn, final int a){
	target = t;
	boss = be;
	bossName = bn;
	dungeonName = d;
	amount = a;
    }
    @Override
    public HandlerList getHandlers(){
	return handlerList;
    }
    public static HandlerList getHandlerList(){
	return handlerList;
    }
    public boolean isCancelled(){
	return cancelled;
    }
    public void setCancelled(final boolean bln){
	cancelled = bln;
    }
    public LivingEntity getBossEntity(){
	return boss;
    }
    public String getBossName(){
	return bossName;
    }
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
