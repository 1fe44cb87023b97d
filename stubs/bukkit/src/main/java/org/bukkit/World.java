// Stand-in for a Minecraft world: blocks kept by chunk (made by the world's generator when first read), and its entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.inventory.ItemStack;

public class World {
    public enum Environment { NORMAL }

    private final Server server;
    private final String name;
    private final ChunkGenerator generator;
    private final Map<Long, byte[][]> chunks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(Server server, String name, ChunkGenerator generator) {
        this.server = server;
        this.name = name;
        this.generator = generator;
    }

    public String getName() {
        return name;
    }

    public int getMaxHeight() {
        return 256;
    }

    public Location getSpawnLocation() {
        // Always 0, 64, 0 in this stub; Bukkit gives the world's stored spawn point, which can be
        // set.
        return new Location(this, 0, 64, 0);
    }

    public boolean isChunkLoaded(int x, int z) {
        return chunks.containsKey(key(x, z));
    }

    /** The block sections of a chunk, generated when it is first loaded. */
    public byte[][] sections(int x, int z) {
        return chunks.computeIfAbsent(key(x, z), k -> generate(x, z));
    }

    private static long key(int x, int z) {
        return ((long) x << 32) ^ (z & 0xffffffffL);
    }

    private byte[][] generate(int x, int z) {
        byte[][] s = null;
        if (generator != null) {
            Random random = new Random(key(x, z));
            s = generator.generateBlockSections(this, random, x, z, null);
            if (s == null) {
                byte[] old = generator.generate(this, random, x, z);
                s = new byte[getMaxHeight() / 16][];
                for (int i = 0; i < old.length; i++)
                    if (old[i] != 0)
                        setTypeId(s, i >> 11, i & 127, (i >> 7) & 15, old[i]);
            }
        }
        return s == null ? new byte[getMaxHeight() / 16][] : s;
    }

    public int getTypeId(int x, int y, int z) {
        if (y < 0 || y >= getMaxHeight())
            return 0;
        byte[] section = sections(x >> 4, z >> 4)[y >> 4];
        return section == null ? 0 : section[((y & 15) << 8) | ((z & 15) << 4) | (x & 15)] & 255;
    }

    public void setTypeId(int x, int y, int z, int id) {
        if (y >= 0 && y < getMaxHeight())
            setTypeId(sections(x >> 4, z >> 4), x, y, z, (byte) id);
    }

    private static void setTypeId(byte[][] sections, int x, int y, int z, byte id) {
        if (sections[y >> 4] == null)
            sections[y >> 4] = new byte[4096];
        sections[y >> 4][((y & 15) << 8) | ((z & 15) << 4) | (x & 15)] = id;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Block getBlockAt(Location l) {
        return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ());
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities)
            if (e instanceof Player)
                players.add((Player) e);
        return players;
    }

    /** Adds an entity to this world, or takes it out; the stand-in server calls it when an entity moves between worlds. */
    public void add(Entity e) {
        entities.add(e);
    }

    public void remove(Entity e) {
        entities.remove(e);
    }

    /** Creates an entity of that type here, with no spawn event. */
    public Entity spawn(Location l, EntityType type) {
        Entity e = create(l, type);
        entities.add(e);
        return e;
    }

    private Entity create(Location l, EntityType type) {
        Entity e = type.create();
        e.setup(server.nextEntityId(), type, l);
        return e;
    }

    public Entity spawnEntity(Location l, EntityType type) {
        Entity e = create(l, type);
        if (e instanceof LivingEntity) {
            CreatureSpawnEvent event = new CreatureSpawnEvent((LivingEntity) e, CreatureSpawnEvent.SpawnReason.CUSTOM);
            server.getPluginManager().callEvent(event);
            if (event.isCancelled()) {
                e.remove();
                return e;
            }
        }
        entities.add(e);
        return e;
    }

    public Item dropItemNaturally(Location l, ItemStack item) {
        // The item lands exactly at l here; Bukkit's dropItemNaturally moves it by a small random
        // offset.
        Item e = (Item) spawn(l, EntityType.DROPPED_ITEM);
        e.setItemStack(item);
        return e;
    }

    public boolean createExplosion(Location l, float power) {
        return createExplosion(l.getX(), l.getY(), l.getZ(), power, false, true);
    }

    /**
     * setFire is ignored here; in Bukkit it lets the explosion start fires.
     */
    public boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks) {
        Location at = new Location(this, x, y, z);
        for (Entity e : getEntities()) {
            double d = e.getLocation().distance(at);
            if (e instanceof LivingEntity && !e.isDead() && d <= 2 * power) {
                // Damage here is a flat 2 * power - distance + 1, for example 6 for power 4 at
                // distance 3, not the game's exposure-based damage.
                EntityDamageEvent event = new EntityDamageEvent(e, EntityDamageEvent.DamageCause.BLOCK_EXPLOSION, (int) (2 * power - d) + 1);
                server.getPluginManager().callEvent(event);
                if (!event.isCancelled())
                    ((LivingEntity) e).damage(event.getDamage());
            }
        }
        if (!breakBlocks)
            return true;
        List<Block> blocks = new ArrayList<>();
        int r = (int) power;
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    Block b = getBlockAt(at.getBlockX() + dx, at.getBlockY() + dy, at.getBlockZ() + dz);
                    if (dx * dx + dy * dy + dz * dz <= power * power && b.getTypeId() != 0)
                        blocks.add(b);
                }
        EntityExplodeEvent event = new EntityExplodeEvent(at, blocks);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled())
            for (Block b : event.blockList())
                b.setTypeId(0);
        // True even when the EntityExplodeEvent was cancelled; Bukkit returns false for a
        // cancelled explosion.
        return true;
    }
}
