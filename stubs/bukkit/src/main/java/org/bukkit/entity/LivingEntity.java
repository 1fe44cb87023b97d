// Stand-in for Bukkit's LivingEntity: a mob or player with int health, a custom name and equipment.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;

public class LivingEntity extends Entity {
    private int health = 20;
    private int maxHealth = 20;
    private String customName;
    private boolean customNameVisible;
    private boolean removeWhenFarAway = true;
    private final EntityEquipment equipment = new EntityEquipment();

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        // No range check here; Bukkit rejects health outside 0 to the maximum.
        this.health = health;
    }

    public int getMaxHealth() {
        return maxHealth;
    }

    public void setMaxHealth(int maxHealth) {
        this.maxHealth = maxHealth;
    }

    public void damage(int amount) {
        // Neither EntityDamageEvent nor, at zero health, EntityDeathEvent is fired here, unlike
        // Bukkit.
        health = Math.max(0, health - amount);
        if (health == 0)
            die();
    }

    /** Health is gone: a mob is dead and removed. */
    protected void die() {
        remove();
    }

    public Location getEyeLocation() {
        Location l = getLocation();
        return new Location(l.getWorld(), l.getX(), l.getY() + 1.62, l.getZ());
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setRemoveWhenFarAway(boolean remove) {
        removeWhenFarAway = remove;
    }

    @SuppressWarnings("unchecked")
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
        Projectile p = (Projectile) getWorld().spawn(getEyeLocation(), EntityType.fromClass(projectile));
        p.setShooter(this);
        return (T) p;
    }

    @Override
    public String toString() {
        return getEntityId() + " " + getType() + " " + (customName == null ? "-" : customName) + " " + health + "/" + maxHealth + " " + getLocation();
    }
}
