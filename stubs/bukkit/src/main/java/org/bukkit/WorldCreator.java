// Stand-in for Bukkit's WorldCreator: the name, generator and environment of a world to create.
package org.bukkit;

import org.bukkit.generator.ChunkGenerator;

public class WorldCreator {
    private final String name;
    private ChunkGenerator generator;
    private World.Environment environment = World.Environment.NORMAL;

    public WorldCreator(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public WorldCreator generator(ChunkGenerator generator) {
        this.generator = generator;
        return this;
    }

    public ChunkGenerator generator() {
        return generator;
    }

    /**
     * The environment is stored but this stub has no getter for it, unlike Bukkit's environment().
     */
    public WorldCreator environment(World.Environment environment) {
        this.environment = environment;
        return this;
    }
}
