// Stand-in for Bukkit's Projectile: an entity launched by a shooter.
package org.bukkit.entity;

public class Projectile extends Entity {
    private LivingEntity shooter;
    private boolean bounce;

    public LivingEntity getShooter() {
        return shooter;
    }

    public void setShooter(LivingEntity shooter) {
        this.shooter = shooter;
    }

    public void setBounce(boolean bounce) {
        this.bounce = bounce;
    }
}
