// Stand-in for Bukkit's EntityDamageEvent: an entity takes damage from a cause.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class EntityDamageEvent extends Event implements Cancellable {
    /**
     * Only these five causes exist here, while Bukkit's DamageCause has many more, such as FIRE,
     * LAVA, DROWNING and VOID.
     */
    public enum DamageCause { ENTITY_ATTACK, PROJECTILE, FALL, BLOCK_EXPLOSION, ENTITY_EXPLOSION }

    private static final HandlerList handlers = new HandlerList();
    private final Entity entity;
    private final DamageCause cause;
    private int damage;
    private boolean cancelled;

    public EntityDamageEvent(Entity entity, DamageCause cause, int damage) {
        this.entity = entity;
        this.cause = cause;
        this.damage = damage;
    }

    public Entity getEntity() {
        return entity;
    }

    public DamageCause getCause() {
        return cause;
    }

    public int getDamage() {
        return damage;
    }

    public void setDamage(int damage) {
        this.damage = damage;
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
