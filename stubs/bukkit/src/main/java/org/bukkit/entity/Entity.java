// Stand-in for Bukkit's Entity: a thing with a type, a place in a world, a velocity and metadata.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

public class Entity {
    private int id;
    private EntityType type;
    private Location location;
    private Vector velocity = new Vector();
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
    protected boolean dead;

    /** Gives a new entity its id, type and place; the stand-in server calls it when it creates one. */
    public void setup(int id, EntityType type, Location location) {
        this.id = id;
        this.type = type;
        this.location = location;
    }

    public int getEntityId() {
        return id;
    }

    public EntityType getType() {
        return type;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    /** Moves the entity, from one world into another too. */
    public void setLocation(Location l) {
        if (l.getWorld() != location.getWorld()) {
            location.getWorld().remove(this);
            l.getWorld().add(this);
        }
        location = l;
    }

    public void remove() {
        dead = true;
        getWorld().remove(this);
    }

    public boolean isDead() {
        return dead;
    }

    public boolean isValid() {
        return !dead;
    }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        for (Entity e : getWorld().getEntities())
            if (e != this && Math.abs(e.location.getX() - location.getX()) <= x && Math.abs(e.location.getY() - location.getY()) <= y
                    && Math.abs(e.location.getZ() - location.getZ()) <= z)
                near.add(e);
        return near;
    }

    public void setVelocity(Vector v) {
        velocity = v;
    }

    /** Moves the entity by its velocity, which is then spent; the stand-in server calls it each tick. */
    public void move() {
        if (velocity.getX() != 0 || velocity.getY() != 0 || velocity.getZ() != 0)
            setLocation(new Location(getWorld(), location.getX() + velocity.getX(), location.getY() + velocity.getY(), location.getZ() + velocity.getZ()));
        velocity = new Vector();
    }

    public void setMetadata(String key, MetadataValue value) {
        metadata.put(key, Collections.singletonList(value));
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public List<MetadataValue> getMetadata(String key) {
        return metadata.getOrDefault(key, Collections.emptyList());
    }

    @Override
    public String toString() {
        return id + " " + type + " - - " + location;
    }
}
