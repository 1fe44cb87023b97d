/*
 * Plays the dungeon the way a player would. alice walks into the entry zone in world, which loads
 * crypt and spawns its pack, and a redstone signal at the boss's start block then summons Lich.
 * Ticks advanced with "wait" drive the boss attacks and the 400-tick reset. The helpers keep the
 * order the plugin needs: attacks are configured before summon(), and summon() enters before the
 * signal, since a signal into an unloaded dungeon summons nothing. The last tests register
 * listeners for the plugin's events to show what other plugins can cancel or change.
 */
package dungeons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PotionSplashEvent;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import dungeons.events.BossAttackEvent;
import dungeons.events.BossDethEvent;
import dungeons.events.BossSpawnEvent;
import dungeons.events.DungeonLoadEvent;
import dungeons.events.DungeonPlayerPortalEvent;
import dungeons.events.PackSpawnEvent;
import dungeons.events.PackSpawnedEvent;

public class PlayTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer s;

    /**
     * The dungeon crypt (0 20 0 to 30 40 30, reset after 400 ticks): enter and respawn point 5 21 5, exit zone 10 21 10 to 13 24 13,
     * a pack of two skeletons at 8 21 8, the boss Lich (a zombie, 50 health, loot: 3 diamonds) at 20 21 20, woken at 15 21 15,
     * kill block 16 21 16; outside, in world, the entry zone 1 60 1 to 3 62 3 and the exit point 7 64 7.
     */
    @Before
    public void crypt() throws Exception {
        s = new TestServer(folder.getRoot(), true);
        s.run("join alice op", "alice goto dungeons 0 21 0", "alice hold 369", "alice left 0 20 0", "alice right 30 40 30", "alice /ldcd crypt 400",
                "alice left 5 21 5", "alice /ldce crypt enter", "alice /ldce crypt respawn", "alice left 10 21 10", "alice right 13 24 13", "alice /ldce crypt exit",
                "alice left 8 21 8", "alice /ldcm crypt pack Skeleton 2", "alice left 20 21 20", "alice /ldcm crypt boss Lich Zombie 50",
                "alice /ldeb crypt Lich loot 264:3-0:0;", "alice left 15 21 15", "alice right 16 21 16", "alice /ldeb crypt Lich redpower",
                "alice goto world 0 64 0", "alice left 1 60 1", "alice right 3 62 3", "alice /ldce crypt enter", "alice left 7 64 7", "alice /ldce crypt exit",
                "alice hold 0");
        // The name is set straight on the stored Pack, and its & code shows up as §c in the entity
        // listing.
        s.plugin.getDungeon("crypt").packes.get(0).setName("&cBones");
    }

    private Player alice() {
        return s.server.getPlayer("alice");
    }

    private World dungeons() {
        return s.server.getWorld("dungeons");
    }

    private long count(EntityType type) {
        return dungeons().getEntities().stream().filter(e -> e.getType() == type).count();
    }

    /** alice enters by the portal and stands at 18 21 20. */
    private void enter() {
        // The portal at 2 61 2 loads crypt. The second goto puts her 2 blocks from Lich's spawn at
        // 20 21 20, within the range-2 attacks used below.
        s.run("alice goto world 2 61 2", "alice portal", "alice goto dungeons 18 21 20");
    }

    /** alice enters and wakes the boss. */
    private BossEntity summon() {
        enter();
        s.run("redstone dungeons 15 21 15");
        // Only one boss exists in crypt, so the summoned one sits at index 0.
        return s.plugin.bosses.get(0);
    }

    private void attack(String type, int period, int damage, int distance) {
        // The new attack's index is the list size before it is added. With no attacks yet it is 0,
        // so each edit below hits the attack just made.
        String id = " " + s.plugin.getDungeon("crypt").bosses.get(0).attack.attacks.size() + " ";
        s.run("alice /ldeb crypt Lich attack new", "alice /ldeb crypt Lich attack type" + id + type, "alice /ldeb crypt Lich attack period" + id + period,
                "alice /ldeb crypt Lich attack damage" + id + damage, "alice /ldeb crypt Lich attack distance" + id + distance);
    }

    @Test
    public void enteringLoadsTheDungeon() {
        // A zombie placed before anyone enters must be killed when the dungeon loads.
        Entity stray = dungeons().spawn(new Location(dungeons(), 25, 21, 25), EntityType.ZOMBIE);
        s.run("alice goto world 2 61 2");
        // Portal entry lands exactly on the enter point 5 21 5.
        assertTrue(s.run("alice portal").contains("alice teleported to dungeons 5.0 21.0 5.0"));
        assertEquals("dungeons", alice().getWorld().getName());
        assertTrue(stray.isDead());
        assertEquals(2, count(EntityType.SKELETON));
        // The pack stands at 8.5 22.0 8.5, half a block into its spawn block 8 21 8 and one block
        // above it, at full 20/20 health.
        assertTrue(s.run("list dungeons").contains(" SKELETON §cBones 20/20 dungeons 8.5 22.0 8.5"));
        // The kill block keeps id 7 until the boss is beaten.
        assertEquals("7\n", s.run("block dungeons 16 21 16"));
        assertTrue(s.plugin.getDungeon("crypt").loaded);
    }

    @Test
    public void leavingByTheExitZone() {
        s.run("alice goto dungeons 11 22 12");
        // 11 22 12 lies inside the exit zone 10 21 10 to 13 24 13, so the portal sends her to the
        // exit point in world. x 14 is one past the zone.
        assertTrue(s.run("alice portal").contains("alice teleported to world 7.0 64.0 7.0"));
        s.run("alice goto dungeons 14 22 12");
        assertFalse(s.run("alice portal").contains("teleported"));
    }

    @Test
    public void resetUnloadsAndTheNextEntryLoadsAgain() {
        BossEntity boss = summon();
        // The reset fires between 390 and 400 ticks after the entry, matching the 400 ticks given
        // to /ldcd, and the unload kills both the boss and the pack.
        s.run("wait 390");
        assertTrue(s.plugin.getDungeon("crypt").loaded);
        s.run("wait 10");
        assertFalse(s.plugin.getDungeon("crypt").loaded);
        assertTrue(boss.entity.isDead());
        assertEquals(0, count(EntityType.SKELETON));
        // A later entry loads the dungeon again with a fresh pack.
        s.run("alice goto world 2 61 2", "alice portal");
        assertTrue(s.plugin.getDungeon("crypt").loaded);
        assertEquals(2, count(EntityType.SKELETON));
    }

    @Test
    public void aDungeonWithoutEntryZoneLeavesTheOthersPortals() {
        // vault goes first in the list and has no entry zone, yet the portal still has to reach
        // crypt's zone behind it.
        s.plugin.dungeons.add(0, new Dungeon("vault", "dungeons", 40, 20, 40, 50, 30, 50, 400));
        s.run("alice goto world 2 61 2");
        assertTrue(s.run("alice portal").contains("alice teleported to dungeons 5.0 21.0 5.0"));
        assertTrue(s.plugin.getDungeon("crypt").loaded);
    }

    @Test
    public void loadDungeonClearsTheWorldAndLoadsEveryDungeon() {
        s.run("alice goto dungeons 0 21 0", "alice hold 369", "alice left 40 20 40", "alice right 50 30 50", "alice /ldcd vault 400",
                "alice left 45 21 45", "alice /ldcm vault pack Spider 1");
        Entity stray = dungeons().spawn(new Location(dungeons(), 60, 21, 60), EntityType.ZOMBIE);
        // load_dungeon kills the stray at 60 21 60, outside both dungeons, and loads every
        // dungeon. The unnamed spider pack is listed with "-".
        s.plugin.load_dungeon();
        assertTrue(stray.isDead());
        assertEquals(2, count(EntityType.SKELETON));
        String list = s.run("list dungeons");
        assertTrue(list.contains(" SKELETON §cBones 20/20 dungeons 8.5 22.0 8.5"));
        assertTrue(list.contains(" SPIDER - 20/20 dungeons 45.5 22.0 45.5"));
        String dungeons = s.run("alice /ldcd");
        assertTrue(dungeons.contains("crypt: 1 packs, 1 bosses, reset time: 20s, isLoaded: true"));
        assertTrue(dungeons.contains("vault: 1 packs, 0 bosses, reset time: 20s, isLoaded: true"));
    }

    @Test
    public void redstoneSummonsTheBossOnce() {
        // crypt is not loaded yet, so the signal summons nothing.
        s.run("redstone dungeons 15 21 15");
        assertEquals(0, count(EntityType.ZOMBIE));
        enter();
        assertTrue(s.run("redstone dungeons 15 21 15").contains("[to alice] §c§lLich§r§c was aroused!"));
        // Unlike the packs, the boss stands exactly on its spawn 20 21 20, with 50/50 health.
        assertTrue(s.run("list dungeons").contains(" ZOMBIE Lich 50/50 dungeons 20.0 21.0 20.0"));
        // A second signal while Lich is alive is ignored.
        assertFalse(s.run("redstone dungeons 15 21 15").contains("aroused"));
        assertEquals(1, count(EntityType.ZOMBIE));
    }

    @Test
    public void hitsLowerTheBossCountAndStartItsAttacks() {
        attack("Default", 20, 5, 5);
        BossEntity boss = summon();
        // The hit of 10 lowers the plugin's own count from 50 to 40, while the entity itself keeps
        // 50 health.
        s.run("hit alice " + boss.entity.getEntityId() + " 10");
        assertEquals(40, boss.helth);
        assertEquals(50, boss.entity.getHealth());
        // The hit starts the 20-tick attack. Nothing lands after 18 ticks, 5 damage lands at tick
        // 19 and another 5 twenty ticks later, leaving 20 - 5 - 5 = 10.
        s.run("wait 18");
        assertEquals(20, alice().getHealth());
        s.run("wait 1");
        assertEquals(15, alice().getHealth());
        s.run("wait 20");
        assertEquals(10, alice().getHealth());
    }

    @Test
    public void aBossWithoutAttacksTakesTheFirstHitAndNeverAttacks() {
        BossEntity boss = summon();
        // With no attacks the hit still counts, 50 - 10 = 40, and 40 ticks pass without damage to
        // alice.
        s.run("hit alice " + boss.entity.getEntityId() + " 10", "wait 40");
        assertEquals(40, boss.helth);
        assertEquals(20, alice().getHealth());
    }

    @Test
    public void sphereScatterAndExplosionAttacks() {
        // The three attacks are Sphere every 20 ticks for 3, Scatter every 40 for 0, and Explosion
        // every 40 for 2 at range 0.
        attack("Sphere", 20, 3, 4);
        attack("Scatter", 40, 0, 4);
        attack("Explosion", 40, 2, 0);
        BossEntity boss = summon();
        // A hit with no amount starts the attacks. At tick 19 only the Sphere has struck, 20 - 3 =
        // 17. At tick 39 the Sphere and the Explosion strike together, 17 - 3 - 2 = 12.
        s.run("hit alice " + boss.entity.getEntityId(), "wait 19");
        assertEquals(17, alice().getHealth());
        s.run("wait 20");
        assertEquals(17 - 3 - 2, alice().getHealth());
        s.run("wait 1");
        // One tick later she has moved from 18 21 20 to x 16, y 22, and the boss entity still
        // reads 50.
        assertEquals(16.0, alice().getLocation().getX(), 0);
        assertEquals(22.0, alice().getLocation().getY(), 0);
        assertEquals(50, boss.entity.getHealth());
    }

    @Test
    public void projectilesCarryTheBossDamage() {
        // Arrow for 6 and Fireball for 2, both every 20 ticks at range 2, so after 19 ticks one of
        // each is in flight.
        attack("Arrow", 20, 6, 2);
        attack("Fireball", 20, 2, 2);
        BossEntity boss = summon();
        s.run("hit alice " + boss.entity.getEntityId(), "wait 19");
        assertEquals(1, count(EntityType.ARROW));
        assertEquals(1, count(EntityType.FIREBALL));
        // The arrow deals the attack's 6 damage, 20 - 6 = 14. The fireball takes 3 more than its
        // configured 2, leaving 9, and the floor under her still reads 2 because explosions break
        // no blocks in this world.
        s.run("hit " + dungeons().getEntities().stream().filter(e -> e.getType() == EntityType.ARROW).findFirst().get().getEntityId() + " alice");
        assertEquals(14, alice().getHealth());
        s.run("hit " + dungeons().getEntities().stream().filter(e -> e.getType() == EntityType.FIREBALL).findFirst().get().getEntityId() + " alice");
        assertEquals(14 - 3 - 2, alice().getHealth());
        assertEquals("2\n", s.run("block dungeons 18 20 20"));
    }

    @Test
    public void defeatedBossDropsLootAndOpensTheKillBlock() {
        attack("Sphere", 20, 3, 4);
        BossEntity boss = summon();
        // 50 damage takes the count to 0, so the boss dies, its loot drops at its spawn position,
        // and the kill block changes from 7 to 152.
        String out = s.run("hit alice " + boss.entity.getEntityId() + " 50");
        assertTrue(out.contains("[to alice] §a§lLich§r§a defeated."));
        assertTrue(boss.entity.isDead());
        assertTrue(s.run("list dungeons").contains(" DROPPED_ITEM ItemStack{264 x 3, damage 0, data 0} - dungeons 20.0 21.0 20.0"));
        assertEquals("152\n", s.run("block dungeons 16 21 16"));
        // A dead boss no longer attacks, so alice stays at 20 health 40 ticks later, and /ldcm
        // lists the boss as defeated.
        s.run("wait 40");
        assertEquals(20, alice().getHealth());
        assertTrue(s.run("alice /ldcm crypt boss").contains("Was defeated."));
    }

    @Test
    public void rightClickTellsTheBossHealth() {
        attack("Default", 20, 5, 5);
        BossEntity boss = summon();
        s.run("hit alice " + boss.entity.getEntityId() + " 8");
        // Right-clicking reports the plugin's count, 50 - 8 = 42.
        assertTrue(s.run("alice use " + boss.entity.getEntityId()).contains("[to alice] §b[Information]: §a§oBoss health 42"));
    }

    @Test
    public void deathRespawnsInsideAndDespawnsALonelyBoss() {
        BossEntity boss = summon();
        // Dying inside the dungeon respawns her at the respawn point 5 21 5, here centred on the
        // block, and despawns the boss because no player is left near it.
        assertTrue(s.run("alice die").contains("alice teleported to dungeons 5.5 21.0 5.5"));
        assertTrue(boss.entity.isDead());
        // Back near the start block, the signal summons Lich anew.
        assertTrue(s.run("alice goto dungeons 18 21 20", "redstone dungeons 15 21 15").contains("was aroused!"));
        assertEquals(1, count(EntityType.ZOMBIE));
        // bob stands beside the boss, so alice's next death leaves it alive.
        s.server.join("bob", false).setLocation(new Location(dungeons(), 19, 21, 19));
        s.run("alice die");
        assertFalse(s.plugin.bosses.get(0).entity.isDead());
        // 50 21 50 lies outside crypt, so dying there does not use the respawn point.
        assertFalse(s.run("alice goto dungeons 50 21 50", "alice die").contains("5.5 21.0 5.5"));
    }

    @Test
    public void bossesAreSparedExplosionsAndPotionsAndFallOnTheirOwnHealth() {
        BossEntity boss = summon();
        // An explosion right at the boss changes neither the plugin's count nor the entity's
        // health.
        dungeons().createExplosion(boss.entity.getLocation(), 2);
        assertEquals(50, boss.helth);
        assertEquals(50, boss.entity.getHealth());
        // The fall is cancelled on the entity, but its 7 damage is still taken from the plugin's
        // count, 50 - 7 = 43.
        EntityDamageEvent fall = new EntityDamageEvent(boss.entity, DamageCause.FALL, 7);
        s.server.getPluginManager().callEvent(fall);
        assertTrue(fall.isCancelled());
        assertEquals(43, boss.helth);
        List<LivingEntity> affected = new ArrayList<>(Arrays.asList(boss.entity, alice()));
        s.server.getPluginManager().callEvent(new PotionSplashEvent((ThrownPotion) dungeons().spawn(alice().getLocation(), EntityType.SPLASH_POTION), affected));
        // The boss is taken out of the splash's affected list and alice stays in it.
        assertEquals(Arrays.asList(alice()), affected);
    }

    private void listen(Listener listener) {
        s.server.getPluginManager().registerEvents(listener, s.plugin);
    }

    @Test
    public void otherPluginsCancelPortalsAndLoading() {
        listen(new Listener() {
            @EventHandler
            public void on(DungeonPlayerPortalEvent e) {
                // Cancels the portal for bob only.
                e.setCancelled(e.getPlayer().getName().equals("bob"));
            }

            @EventHandler
            public void on(DungeonLoadEvent e) {
                // Cancelling the load still lets alice through the portal, but crypt stays
                // unloaded and spawns no pack.
                e.setCancelled(true);
            }
        });
        s.run("join bob", "bob goto world 2 61 2", "alice goto world 2 61 2");
        assertFalse(s.run("bob portal").contains("teleported"));
        assertTrue(s.run("alice portal").contains("alice teleported"));
        assertFalse(s.plugin.getDungeon("crypt").loaded);
        assertEquals(0, count(EntityType.SKELETON));
    }

    @Test
    public void otherPluginsChangePacksAndAttacks() {
        List<LivingEntity> pack = new ArrayList<>();
        listen(new Listener() {
            @EventHandler
            public void on(PackSpawnEvent e) {
                // The amount set here overrides the pack's 2, and PackSpawnedEvent hands over each
                // spawned entity.
                e.setAmount(5);
            }

            @EventHandler
            public void on(PackSpawnedEvent e) {
                pack.addAll(Arrays.asList(e.getEntities()));
            }

            @EventHandler
            public void on(BossAttackEvent e) {
                // Damage 1 replaces the attack's 5, so alice ends at 19.
                e.setDamage(1);
            }
        });
        attack("Default", 20, 5, 5);
        BossEntity boss = summon();
        assertEquals(5, count(EntityType.SKELETON));
        assertEquals(5, pack.size());
        s.run("hit alice " + boss.entity.getEntityId(), "wait 19");
        assertEquals(19, alice().getHealth());
    }

    @Test
    public void otherPluginsCancelBossSpawns() {
        listen(new Listener() {
            @EventHandler
            public void on(BossSpawnEvent e) {
                // A cancelled spawn leaves no zombie and no BossEntity.
                e.setCancelled(true);
            }
        });
        enter();
        s.run("redstone dungeons 15 21 15");
        assertEquals(0, count(EntityType.ZOMBIE));
        assertTrue(s.plugin.bosses.isEmpty());
    }

    @Test
    public void otherPluginsReviveBosses() {
        listen(new Listener() {
            @EventHandler
            public void on(BossDethEvent e) {
                // Cancelling the death with a revive message and health 30 brings the boss back.
                // The message goes to alice, the count becomes 30, and the kill block stays 7.
                e.setCancelled(true);
                e.setReviveMessage(e.getBossName() + " rises again!");
                e.setHelth(30);
            }
        });
        attack("Sphere", 20, 1, 1);
        BossEntity boss = summon();
        assertTrue(s.run("hit alice " + boss.entity.getEntityId() + " 60").contains("[to alice] Lich rises again!"));
        assertEquals(30, boss.helth);
        assertFalse(boss.entity.isDead());
        assertEquals("7\n", s.run("block dungeons 16 21 16"));
    }
}
