/*
 * Checks the protection rules the plugin applies to the dungeons world by firing real and
 * hand-made events and reading whether they end cancelled. bob, who is not an op, may not change
 * blocks, use the listed items on blocks, or touch item frames and paintings, while alice, an op,
 * may. In world none of these actions is blocked. Natural creature spawns and block damage from
 * explosions are stopped in the dungeons world as well.
 */
package dungeons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Hanging;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProtectionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer s;
    private World dungeons;

    /** alice is an op, bob is not; both stand in the dungeons world. */
    @Before
    public void start() throws Exception {
        s = new TestServer(folder.getRoot(), true);
        s.run("join alice op", "join bob", "alice goto dungeons 0 21 0", "bob goto dungeons 1 21 1");
        dungeons = s.server.getWorld("dungeons");
    }

    /**
     * Fires the event through the plugin manager and reads its cancelled flag. The event passed
     * must be Cancellable or the cast fails.
     */
    private boolean cancelled(Event e) {
        s.server.getPluginManager().callEvent(e);
        return ((Cancellable) e).isCancelled();
    }

    private Entity spawn(EntityType type) {
        // Spawns next to both players, inside the dungeons world.
        return dungeons.spawn(new Location(dungeons, 2, 21, 2), type);
    }

    @Test
    public void blocksNeedPermissionInTheDungeonsWorldOnly() {
        // Both of bob's actions are cancelled and the blocks keep their ids, while the same
        // actions by alice go through.
        assertTrue(s.run("bob break 3 20 3", "bob place 3 21 3 4").contains("BlockBreakEvent cancelled\nBlockPlaceEvent cancelled"));
        assertEquals("2\n0\n", s.run("block dungeons 3 20 3", "block dungeons 3 21 3"));
        assertEquals("0\n4\n", s.run("alice break 3 20 3", "alice place 3 21 3 4", "block dungeons 3 20 3", "block dungeons 3 21 3"));
        // In world bob places and breaks freely: id 4 appears, then 0.
        assertEquals("4\n0\n", s.run("bob goto world 0 64 0", "bob place 3 60 3 4", "block world 3 60 3", "bob break 3 60 3", "block world 3 60 3"));
    }

    @Test
    public void bucketsBoatsAndMinecartsNeedPermission() {
        // Each listed item id that bob uses on a block is cancelled. An ordinary item, an op, or a
        // block in world is not.
        for (int item : new int[] {325, 326, 327, 328, 333, 342, 343, 407, 408})
            assertTrue(item + "", s.run("bob hold " + item, "bob right 3 20 3").contains("PlayerInteractEvent cancelled"));
        assertFalse(s.run("bob hold 1", "bob right 3 20 3").contains("cancelled"));
        assertFalse(s.run("alice hold 326", "alice right 3 20 3").contains("cancelled"));
        assertFalse(s.run("bob hold 326", "bob goto world 0 64 0", "bob right 3 60 3").contains("cancelled"));
    }

    @Test
    public void itemFramesAndPaintingsNeedPermission() {
        Entity frame = spawn(EntityType.ITEM_FRAME);
        assertTrue(s.run("bob use " + frame.getEntityId(), "hit bob " + frame.getEntityId()).contains("PlayerInteractEntityEvent cancelled\nEntityDamageByEntityEvent cancelled"));
        assertFalse(s.run("alice use " + frame.getEntityId()).contains("cancelled"));
        Hanging painting = (Hanging) spawn(EntityType.PAINTING);
        assertTrue(cancelled(new HangingBreakByEntityEvent(painting, s.server.getPlayer("bob"))));
        assertFalse(cancelled(new HangingBreakByEntityEvent(painting, s.server.getPlayer("alice"))));
        // A mob or an explosion cannot break the painting either, while alice may.
        assertTrue(cancelled(new HangingBreakByEntityEvent(painting, spawn(EntityType.ZOMBIE))));
        assertTrue(cancelled(new HangingBreakEvent(painting, HangingBreakEvent.RemoveCause.EXPLOSION)));
        assertTrue(cancelled(new HangingPlaceEvent(s.server.getPlayer("bob"), dungeons.getBlockAt(3, 21, 3))));
        assertFalse(cancelled(new HangingPlaceEvent(s.server.getPlayer("alice"), dungeons.getBlockAt(3, 21, 3))));
        // alice's hit prints no cancelled line and destroys the frame.
        assertTrue(s.run("hit alice " + frame.getEntityId()).isEmpty());
        assertTrue(frame.isDead());
    }

    @Test
    public void onlyCustomAndDefaultSpawns() {
        LivingEntity zombie = (LivingEntity) spawn(EntityType.ZOMBIE);
        // Only the NATURAL reason is cancelled, and only in the dungeons world. DEFAULT and CUSTOM
        // pass.
        assertTrue(cancelled(new CreatureSpawnEvent(zombie, SpawnReason.NATURAL)));
        assertFalse(cancelled(new CreatureSpawnEvent(zombie, SpawnReason.DEFAULT)));
        assertFalse(cancelled(new CreatureSpawnEvent(zombie, SpawnReason.CUSTOM)));
        World world = s.server.getWorld("world");
        assertFalse(cancelled(new CreatureSpawnEvent((LivingEntity) world.spawn(world.getSpawnLocation(), EntityType.ZOMBIE), SpawnReason.NATURAL)));
    }

    @Test
    public void explosionsBreakNoBlocksInTheDungeonsWorld() {
        // The blast leaves 3 20 3 unchanged, and a creeper's priming is cancelled outright.
        dungeons.createExplosion(new Location(dungeons, 3, 20, 3), 2);
        assertEquals("2\n", s.run("block dungeons 3 20 3"));
        Entity creeper = spawn(EntityType.CREEPER);
        assertTrue(cancelled(new ExplosionPrimeEvent(creeper, 3, false)));
        assertEquals("2\n", s.run("block dungeons 2 20 2"));
        // Entities still take damage: bob, standing near the blast, has lost health.
        assertTrue(s.server.getPlayer("bob").getHealth() < 20);
        World world = s.server.getWorld("world");
        // In world the same blast removes a placed block with id 1.
        world.setTypeId(3, 20, 3, 1);
        world.createExplosion(new Location(world, 3, 20, 3), 2);
        assertEquals("0\n", s.run("block world 3 20 3"));
    }
}
