// Stand-in for Bukkit's PotionSplashEvent: a thrown potion splashes on these entities.
package org.bukkit.event.entity;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PotionSplashEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final ThrownPotion entity;
    private final Collection<LivingEntity> affectedEntities;
    private boolean cancelled;

    public PotionSplashEvent(ThrownPotion entity, Collection<LivingEntity> affectedEntities) {
        this.entity = entity;
        this.affectedEntities = affectedEntities;
    }

    public ThrownPotion getEntity() {
        return entity;
    }

    /** A copy, as in Bukkit: changing it changes nothing. */
    public Collection<LivingEntity> getAffectedEntities() {
        return new ArrayList<>(affectedEntities);
    }

    /** How strongly the potion acts on the entity; at 0 or less it acts on it not at all (the stand-in keeps no other strength). */
    public void setIntensity(LivingEntity entity, double intensity) {
        if (intensity <= 0)
            affectedEntities.remove(entity);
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
