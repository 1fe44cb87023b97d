// Stand-in for Bukkit's Fireball: a projectile with a direction and an explosion yield.
package org.bukkit.entity;

import org.bukkit.util.Vector;

public class Fireball extends Projectile {
    private Vector direction;
    private float yield = 1;

    public void setDirection(Vector direction) {
        this.direction = direction;
    }

    public void setYield(float yield) {
        this.yield = yield;
    }
}
