// Stand-in for Bukkit's ChunkGenerator: makes the blocks of a new chunk, as 16-block sections or as one old-style array.
package org.bukkit.generator;

import java.util.Random;

import org.bukkit.World;

public abstract class ChunkGenerator {
    public interface BiomeGrid {
    }

    public byte[] generate(World world, Random random, int x, int z) {
        throw new UnsupportedOperationException("Not implemented");
    }

    public byte[][] generateBlockSections(World world, Random random, int x, int z, BiomeGrid biomes) {
        return null;
    }
}
