// Stand-in for Bukkit's EntityType: the kinds of entity, found by name, each made as its own class.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM("Item", Item.class),
    ARROW("Arrow", Arrow.class),
    SNOWBALL("Snowball", Snowball.class),
    FIREBALL("Fireball", Fireball.class),
    SMALL_FIREBALL("SmallFireball", SmallFireball.class),
    EGG("Egg", Egg.class),
    WITHER_SKULL("WitherSkull", WitherSkull.class),
    SPLASH_POTION("ThrownPotion", ThrownPotion.class),
    /**
     * Both share Hanging here, unlike Bukkit's ItemFrame and Painting, so fromClass gives
     * ITEM_FRAME for either.
     */
    ITEM_FRAME("ItemFrame", Hanging.class),
    PAINTING("Painting", Hanging.class),
    CREEPER("Creeper", LivingEntity.class),
    SKELETON("Skeleton", Skeleton.class),
    SPIDER("Spider", LivingEntity.class),
    ZOMBIE("Zombie", LivingEntity.class),
    PLAYER(null, Player.class);

    private final String name;
    private final Class<? extends Entity> entityClass;

    EntityType(String name, Class<? extends Entity> entityClass) {
        this.name = name;
        this.entityClass = entityClass;
    }

    public static EntityType fromName(String name) {
        for (EntityType t : values())
            if (t.name != null && t.name.equalsIgnoreCase(name))
                return t;
        return null;
    }

    /** The type whose entities are of that class. */
    public static EntityType fromClass(Class<?> c) {
        for (EntityType t : values())
            if (t.entityClass == c)
                return t;
        return null;
    }

    public boolean isAlive() {
        return LivingEntity.class.isAssignableFrom(entityClass);
    }

    /** A new entity of this type, not yet in a world. */
    public Entity create() {
        try {
            return entityClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
