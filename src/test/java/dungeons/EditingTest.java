/*
 * Drives the dungeon editing commands through alice, an op, and checks both the chat replies and
 * the stored Dungeon, Pack and Boss objects. Each test starts from a fresh server where alice
 * holds the wand and has made crypt from a wand selection. Later commands read her last left and
 * right clicks as positions, so the order of clicks and commands in each script matters. bob, who
 * is not an op, exercises the permission checks, and replies are matched by substring.
 */
package dungeons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EditingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Rebuilt before every test over a new temporary folder, so no dungeon carries over between
     * tests.
     */
    private TestServer s;

    /** alice (op) stands in the dungeons world with the wand; the dungeon crypt spans 0 20 0 to 30 40 30. */
    @Before
    public void start() throws Exception {
        s = new TestServer(folder.getRoot(), true);
        s.run("join alice op", "join bob", "alice goto dungeons 0 21 0", "alice hold 369", "alice left 0 20 0", "alice right 30 40 30", "alice /ldcd crypt 400");
    }

    private Dungeon crypt() {
        return s.plugin.getDungeon("crypt");
    }

    /**
     * Pulls the first pack UID out of a /ldcm pack listing. The id may be negative, and a missing
     * match fails with the whole output as the message.
     */
    private String packId(String out) {
        Matcher m = Pattern.compile("UID:(-?\\d+)").matcher(out);
        assertTrue(out, m.find());
        return m.group(1);
    }

    @Test
    public void wandSelectsWithPermissionAndWandOnly() {
        assertTrue(s.run("alice left 5 21 6").contains("[to alice] §dPosition 0 x:5; y:21; z:6"));
        assertTrue(s.run("alice right 7 22 8").contains("[to alice] §dPosition 1 x:7; y:22; z:8"));
        // The right click sets position 1, so X1 is 7, taken from 7 22 8.
        assertEquals(7, s.plugin.players.get("alice").getX1());
        // bob is no op, so the wand does nothing for him, and alice holding item 1 instead of the
        // wand leaves her position 0 at x 5.
        assertFalse(s.run("bob hold 369", "bob left 1 21 1").contains("Position"));
        assertFalse(s.run("alice hold 1", "alice left 2 21 2").contains("Position"));
        assertEquals(5, s.plugin.players.get("alice").getX0());
        // bob never made a selection, so he has no entry in players.
        assertFalse(s.plugin.players.containsKey("bob"));
    }

    @Test
    public void createAndListDungeons() {
        assertEquals(1, s.plugin.dungeons.size());
        // x1 comes from the right click at 30 40 30.
        assertEquals(30, crypt().x1);
        // A new dungeon lists no packs or bosses and starts neither loaded nor completed.
        assertTrue(s.run("alice /ldcd").contains("[to alice] [LokiDungeons]: crypt: 0 packs, 0 bosses, reset time: 20s, isLoaded: false isCompleated: false"));
        // The name check ignores case, so CRYPT clashes with crypt.
        assertTrue(s.run("alice /ldcd CRYPT 400").contains("Error! Dungeon with same name already created"));
        // bob lacks the permission and gets only the error reply.
        assertTrue(s.run("bob /ldcd tomb 400").contains("[to bob] [LokiDungeons]: Error!"));
        String out = s.run("alice /ldcd tomb soon");
        // A time that is not a number brings both the error and the usage line, and creates
        // nothing, as the size check after it shows.
        assertTrue(out.contains("Wrong time!") && out.contains("[to alice] /ldcd [NAME TICKS]"));
        assertEquals(1, s.plugin.dungeons.size());
    }

    @Test
    public void waysInsideAndOutsideTheDungeonsWorld() {
        // Inside the dungeons world, enter and respawn take the left-click position as a point.
        // Exit takes the selection 5 21 5 to 8 24 8 as a zone, and 6 22 7 lies inside it.
        assertTrue(s.run("alice left 5 21 5", "alice /ldce crypt enter").contains("Entry point successfuly created!"));
        assertTrue(s.run("alice /ldce crypt respawn").contains("Respawn point successfuly created!"));
        assertTrue(s.run("alice right 8 24 8", "alice /ldce crypt exit").contains("Exit zone successfuly created!"));
        assertTrue(crypt().is_exit(6, 22, 7));
        // A respawn point inside the dungeons world must fall within the dungeon's bounds. x 50
        // lies outside 0 to 30, so the old point at x 5 stays.
        assertTrue(s.run("alice left 50 21 5", "alice /ldce crypt respawn").contains("Wrong position!"));
        assertEquals(5, crypt().getRespawn().x0);
        // Outside the dungeons world the roles swap: enter makes a zone from the selection 1 60 1
        // to 3 62 3, and exit makes a point. Respawn is accepted as a point there too.
        s.run("alice goto world 0 64 0", "alice left 1 60 1", "alice right 3 62 3");
        assertTrue(s.run("alice /ldce crypt enter").contains("Entry zone successfuly created!"));
        assertTrue(crypt().is_entry(2, 61, 3, "world"));
        assertTrue(s.run("alice /ldce crypt exit").contains("Exit point successfuly created!"));
        assertEquals("world", crypt().getExit().world);
        assertTrue(s.run("alice /ldce crypt respawn").contains("Respawn point successfuly created!"));
        assertEquals("world", crypt().getRespawn().world);
        // An unknown dungeon name is refused.
        assertTrue(s.run("alice /ldce tomb enter").contains("Cann't find dungeon!"));
    }

    @Test
    public void bossesAndPacks() {
        // The boss and pack commands place what they add at the left-click position 8 21 9.
        s.run("alice left 8 21 9");
        assertTrue(s.run("alice /ldcm crypt boss").contains("There is not any bosses."));
        // Boss arguments are checked in turn: the type must be known and the health must be a
        // number, and 0 is already too low.
        assertTrue(s.run("alice /ldcm crypt boss Lich Dragonish 100").contains("Wrong boss type!"));
        assertTrue(s.run("alice /ldcm crypt boss Lich Zombie lots").contains("Wrong boss helth!"));
        assertTrue(s.run("alice /ldcm crypt boss Lich Zombie 0").contains("Too low helth!"));
        assertTrue(s.run("alice /ldcm crypt boss Lich Zombie 100").contains("Boss compleatly added."));
        String out = s.run("alice /ldcm crypt boss");
        assertTrue(out.contains("Lich Zombie, 100 helth") && out.contains("spawn X/Y/Z: 8/21/9"));
        assertTrue(s.run("alice /ldcm crypt pack").contains("There is not any packs."));
        assertTrue(s.run("alice /ldcm crypt pack Skeleton 3").contains("Pack compleatly added!"));
        s.run("alice /ldcm crypt pack Zombie 2");
        out = s.run("alice /ldcm crypt pack");
        // The listing counts the packs and shows each one as type*amount with its position.
        assertTrue(out.contains("There is 2 packes.") && out.contains("Skeleton*3, X:8, Y:21, Z:9"));
        assertTrue(s.run("alice /ldcm crypt pack remove 12x").contains("Wrong id format!"));
        // Removing by the UID of the first listed pack leaves the Zombie pack as the only entry.
        assertTrue(s.run("alice /ldcm crypt pack remove " + packId(out)).contains("Pack compleatly removed!"));
        assertEquals("Zombie", crypt().packes.get(0).packType);
    }

    @Test
    public void editPack() {
        s.run("alice /ldcm crypt pack Zombie 2");
        String id = packId(s.run("alice /ldcm crypt pack"));
        // The & colour code becomes a § code in the stored name, and the reply appends §r.
        assertTrue(s.run("alice /ldep crypt " + id + " name &cGhoul").contains("Name of pack seted to §cGhoul§r."));
        // The reply counts the pack's current amount, 2, because the amount only changes on the
        // next line.
        assertTrue(s.run("alice /ldep crypt " + id + " helth 30").contains("Helth of 2 mobs seted to 30."));
        assertTrue(s.run("alice /ldep crypt " + id + " amount 5").contains("Amount of pack seted to 5."));
        assertTrue(s.run("alice /ldep crypt " + id + " amount many").contains("Wrong value format!"));
        // Putting 1 in front of the id makes an id that no pack has.
        assertTrue(s.run("alice /ldep crypt 1" + id + " amount 1").contains("Wrong pack id!"));
        // p is the stored Pack, so the later clear shows up on this same object.
        Pack p = crypt().packes.get(0);
        assertEquals("§cGhoul", p.getName());
        assertEquals(5, p.getAmount());
        assertTrue(s.run("alice /ldep crypt " + id + " name clear").contains("Name of pack cleared."));
        // A cleared name is stored as the string "NULL", not as null.
        assertEquals("NULL", p.getName());
    }

    @Test
    public void editBoss() {
        s.run("alice left 8 21 9", "alice /ldcm crypt boss Lich Zombie 100", "alice left 3 21 3", "alice right 4 21 4");
        // redpower takes the left click 3 21 3 as the start block and the right click 4 21 4 as
        // the final block.
        assertTrue(s.run("alice /ldeb crypt Lich redpower").contains("Boss redpower position compleated."));
        Boss b = crypt().bosses.get(0);
        assertTrue(b.isStart(3, 21, 3));
        assertEquals(4, b.final_x);
        // Loot entries are id:amount-data:damage separated by semicolons. For example, 264:3-2:0
        // becomes 3 of item 264 with data 2 and damage 0, as the toString below shows.
        assertTrue(s.run("alice /ldeb crypt Lich loot 276:1-0:5;264:3-2:0;").contains("Loot compleatly added."));
        // An entry without its amount and data parts is rejected.
        assertTrue(s.run("alice /ldeb crypt Lich loot 276").contains("Wrong loot."));
        // With no argument the held item is added, so an empty hand (id 0) is refused.
        assertTrue(s.run("alice hold 0", "alice /ldeb crypt Lich loot").contains("Loot cann't be null!"));
        s.run("alice hold 322", "alice /ldeb crypt Lich loot");
        // Loot keeps the order it was added in: the two parsed entries first, then the held item
        // with amount 1.
        assertEquals("[ItemStack{276 x 1, damage 5, data 0}, ItemStack{264 x 3, damage 0, data 2}, ItemStack{322 x 1, damage 0, data 0}]", b.boss_loot.toString());
        assertTrue(s.run("alice /ldeb crypt Lich loot clear").contains("Loot cleared."));
        assertTrue(b.boss_loot.isEmpty());
        // After the rename the boss is found only by its new name, which the later failing command
        // with Lich shows.
        assertTrue(s.run("alice /ldeb crypt Lich name Lord").contains("Boss name succesfuly changed."));
        assertTrue(s.run("alice /ldeb crypt Lord type Skeleton").contains("Boss type changed!"));
        assertTrue(s.run("alice /ldeb crypt Lord type Dragonish").contains("Wrong boss type!"));
        assertTrue(s.run("alice /ldeb crypt Lord helth 250").contains("Boss helth succesfuly changed."));
        assertEquals("Lord Skeleton 250", b.boss_name + " " + b.boss_type + " " + b.boss_helth);
        assertTrue(s.run("alice /ldeb crypt Lich helth 250").contains("There is not boss with same name."));
        assertTrue(s.run("alice /ldeb crypt Lord remove").contains("Boss remove succesfuly."));
        assertTrue(crypt().bosses.isEmpty());
    }

    @Test
    public void bossAttacks() {
        s.run("alice /ldcm crypt boss Lich Zombie 100");
        // A new attack starts as Default, amount 1, damage 5, every 20 ticks, range 3, and the
        // reply lists every attack with its index.
        assertTrue(s.run("alice /ldeb crypt Lich attack new").contains("0. Default*1 5D every 20 ticks in range 3 blocks."));
        s.run("alice /ldeb crypt Lich attack new");
        // Attack edits address an attack by its index in the list. Index 2 does not exist yet, and
        // negative values are refused.
        assertTrue(s.run("alice /ldeb crypt Lich attack damage 1 7").contains("Boss attack damage set to 7."));
        assertTrue(s.run("alice /ldeb crypt Lich attack period 1 40").contains("Boss attack period set to 40 ticks."));
        assertTrue(s.run("alice /ldeb crypt Lich attack amount 1 3").contains("Boss amount of attacks in a row set to 3."));
        assertTrue(s.run("alice /ldeb crypt Lich attack distance 1 10").contains("Boss attack distance set to 10."));
        assertTrue(s.run("alice /ldeb crypt Lich attack type 1 Arrow").contains("Boss attack #1 type seted to Arrow."));
        assertTrue(s.run("alice /ldeb crypt Lich attack type 1 Laser").contains("Wrong attack type."));
        assertTrue(s.run("alice /ldeb crypt Lich attack damage 2 7").contains("Wrong id!"));
        assertTrue(s.run("alice /ldeb crypt Lich attack damage 1 -7").contains("Wrong value!"));
        assertTrue(s.run("alice /ldeb crypt Lich attack").contains("1. Arrow*3 7D every 40 ticks in range 10 blocks."));
        // Removing #0 shifts the former #1 down, so index 0 now holds the Arrow attack.
        assertTrue(s.run("alice /ldeb crypt Lich attack remove 0").contains("Removed attack #0 Default*1"));
        assertEquals(BossAttack.AttackType.ARROW, crypt().bosses.get(0).attack.attacks.get(0).type);
    }

    @Test
    public void attackTypeListNamesTypesThatAreTaken() {
        s.run("alice /ldcm crypt boss Lich Zombie 100", "alice /ldeb crypt Lich attack new");
        String out = s.run("alice /ldeb crypt Lich attack type 0");
        // Every reply line after the heading counts as a type name if it is a message to alice,
        // lacks the plugin prefix, and is longer than the 11-character "[to alice] " prefix. Each
        // name is fed back to prove the type command accepts every type the list offers.
        for (String type : out.substring(out.indexOf("There are same attack types:")).split("\n"))
            if (type.startsWith("[to alice] ") && !type.contains("LokiDungeons") && type.length() > 11)
                assertTrue(type, s.run("alice /ldeb crypt Lich attack type 0 " + type.substring(11)).contains("type seted to"));
    }

    @Test
    public void armorInventorySetsEquipment() throws Exception {
        s.run("alice /ldcm crypt boss Lich Zombie 100", "alice /ldeb crypt Lich armor");
        // /ldeb armor opens an inventory titled with the dungeon and boss names, and closing it
        // stores the contents as equipment.
        assertEquals("crypt Lich", s.server.getPlayer("alice").getOpenInventory().getTopInventory().getName());
        assertTrue(s.run("alice put 0 310", "alice put 3 313", "alice put 5 276", "alice close").contains("Lich's armor is compleatly setuped!"));
        Boss b = crypt().bosses.get(0);
        // Slots 0 and 3 land at the same equipment index and the empty slot 1 stays null, while
        // slot 5 lands at index 4.
        assertEquals(310, b.boss_equip[0].getTypeId());
        assertNull(b.boss_equip[1]);
        assertEquals(313, b.boss_equip[3].getTypeId());
        assertEquals(276, b.boss_equip[4].getTypeId());
    }

    @Test
    public void removeDungeon() {
        assertTrue(s.run("alice /ldrd tomb").contains("Cann't find dungeon!"));
        assertTrue(s.run("alice /ldrd crypt").contains("Dungeon compleatly removed!"));
        assertTrue(s.plugin.dungeons.isEmpty());
    }

    @Test
    public void saveLoadAndReload() throws Exception {
        // One script builds a pack, a boss with loot, armour and a Sphere attack, plus entry and
        // exit both inside and outside the dungeons world, so save and load cover each kind of
        // stored data.
        s.run("alice left 8 21 9", "alice /ldcm crypt pack Zombie 2", "alice /ldcm crypt boss Lich Zombie 100", "alice /ldeb crypt Lich loot 264:3-2:1;",
                "alice /ldeb crypt Lich armor", "alice put 0 310", "alice close", "alice /ldeb crypt Lich attack new", "alice /ldeb crypt Lich attack type 0 Sphere",
                "alice left 5 21 5", "alice /ldce crypt enter", "alice right 8 24 8", "alice /ldce crypt exit", "alice goto world 0 64 0", "alice left 1 60 1",
                "alice right 3 62 3", "alice /ldce crypt enter");
        assertTrue(s.run("alice /ldtc save").contains("All dungeons succesfuly saved."));
        String file = Files.readString(new File(s.plugin.getDataFolder(), "dungeons.lyaml").toPath());
        // The helmet, equipment index 0, is written as a nested ItemStack under "helmet".
        assertTrue(file, file.contains("helmet:\n          ==: ItemStack\n          type: 310"));
        Dungeon before = crypt();
        assertTrue(s.run("alice /ldtc load").contains("1 dungeons loaded."));
        Dungeon d = crypt();
        // Load replaces the Dungeon objects, so crypt() now returns a new object with the same
        // entry zone, exit zone and enter point.
        assertTrue(d != before && d.is_entry(2, 61, 2, "world") && d.is_exit(6, 22, 6) && d.getEnter().z0 == 5);
        // The pack keeps its type, its amount and the z 9 of its spawn position.
        assertEquals("Zombie 2 9", d.packes.get(0).packType + " " + d.packes.get(0).getAmount() + " " + d.packes.get(0).pack_z);
        Boss b = d.bosses.get(0);
        assertEquals("[ItemStack{264 x 3, damage 1, data 2}]", b.boss_loot.toString());
        assertEquals(310, b.boss_equip[0].getTypeId());
        // The attack type given as Sphere in the command is stored as NEARBY_ALL.
        assertEquals(BossAttack.AttackType.NEARBY_ALL, b.attack.attacks.get(0).type);
        // loaded is set by hand so the reload below can be seen to clear it.
        d.loaded = true;
        assertTrue(s.run("alice /ldtc reload crypt").contains("Dungeon succesfuly reloaded."));
        assertFalse(d.loaded);
        assertTrue(s.run("alice /ldtc reload").contains("All dungeons succesfuly reloaded."));
        assertTrue(s.run("alice /ldtc reload tomb").contains("Cann't find dungeon!"));
    }

    @Test
    public void consoleIsRefusedAndWrongArgumentsShowUsage() {
        // The console gets the refusal in the server log at INFO level.
        assertTrue(s.run("/ldcd").contains("[INFO] Only by player!"));
        // Too few arguments bring back the command's usage line.
        assertTrue(s.run("alice /ldce crypt").contains("[to alice] /ldce DUNGEON enter|exit|respawn"));
        assertTrue(s.run("alice /ldtc").contains("[to alice] /ldtc save|load|reload [DUNGEON]"));
    }
}
