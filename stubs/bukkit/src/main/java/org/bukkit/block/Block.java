// Stand-in for Bukkit's Block: one block of a world, read and written by type id.
package org.bukkit.block;

import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public int getTypeId() {
        return world.getTypeId(x, y, z);
    }

    public boolean setTypeId(int type) {
        world.setTypeId(x, y, z, type);
        return true;
    }
}
