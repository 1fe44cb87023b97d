// Stand-in for Bukkit's Chunk: a 16x16 column of a world, generated when it is first loaded.
package org.bukkit;

public class Chunk {
    private final World world;
    private final int x, z;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public boolean isLoaded() {
        return world.isChunkLoaded(x, z);
    }

    public boolean load() {
        world.sections(x, z);
        return true;
    }
}
