/*
 * Holds one dungeon boss's settings: its spawn block, the block a player must stand on to start
 * it, the block handed out after the kill, and its mob type, health, equipment, loot and attack
 * schedule, plus runtime flags that are not saved. It is built either from plain arguments or from
 * a configuration section with the same layout that save writes (general, position, start, deth,
 * equipment, loot), so the two must keep matching keys. While spawned, a BossEntity is linked
 * through eb, and spawnInformation and spawnRefill use spawned, defeated and eb to decide when to
 * tear it down through eb.spawnError.
 */
package dungeons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.entity.SmallFireball;
import org.bukkit.entity.Snowball;
import org.bukkit.inventory.ItemStack;

//Класс для хронения босов

public class Boss {
    public final int boss_x;//Где спавнится босс
    public final int boss_y;
    public final int boss_z;
    public String boss_name;
    public String boss_type;//И как (название моба)
    public int start_x;//Блок в котором должен стоять игрок для запуска босса
    public int start_y;
    public int start_z;
    public int final_x;//Блок который босс отдаст игроку после убиства
    public int final_y;
    public int final_z;
    public int boss_helth;
    public BossAttack attack;
    //Костыли
    public transient boolean defeated = false;
    /**
     * Cleared by BossEntity.spawnError together with eb.
     */
    public transient boolean spawned = false;
    public List<ItemStack> boss_loot;//ЛУТ
    /**
     * Five slots in a fixed order: 0 helmet, 1 chest, 2 leggings, 3 boots, 4 hand. The setters,
     * the config constructor, save and BossEntity all index by this order, and a slot may be null.
     */
    public ItemStack[] boss_equip;
    /**
     * The live entity wrapper, or null while the boss is not in the world.
     */
    public transient BossEntity eb;
    /**
     * Owning dungeon; its name goes into boss events, and its in_this bounds decide which players
     * can be targeted.
     */
    public final transient Dungeon parent;

    /**
     * Start and final coordinates stay 0 until assigned, and the attack holder starts with no
     * attacks, so startAttack does nothing until newAttack adds one.
     */
    public Boss(String name, String type, int h, int x, int y, int z, Dungeon d) {
        boss_name = name;
        boss_type = type;
        boss_helth = h;
        boss_x = x;
        boss_y = y;
        boss_z = z;
        defeated = false;
        spawned = false;
        attack = new BossAttack(this);
        boss_loot = new ArrayList<ItemStack>();
        boss_equip = new ItemStack[5];
        parent = d;

    }

    /**
     * The section's own name becomes boss_name. The general, position, start and deth subsections
     * must be present, since each is read without a check.
     */
    public Boss(ConfigurationSection cs, Dungeon d) {
        boss_name = cs.getName();
        boss_loot = new ArrayList<ItemStack>();
        boss_equip = new ItemStack[5];
        ConfigurationSection cs1 = cs.getConfigurationSection("general");
        boss_type = cs1.getString("type");
        boss_helth = cs1.getInt("helth");
        // Without an attack subsection the boss gets an empty attack holder.
        if (cs1.isConfigurationSection("attack")) {
            attack = new BossAttack(cs1.getConfigurationSection("attack"),this);
        } else {
            attack = new BossAttack(this);
        }
        cs1 = cs.getConfigurationSection("position");//Спавн
        boss_x = cs1.getInt("x");
        boss_y = cs1.getInt("y");
        boss_z = cs1.getInt("z");
        cs1 = cs.getConfigurationSection("start");
        start_x = cs1.getInt("x");
        start_y = cs1.getInt("y");
        start_z = cs1.getInt("z");
        cs1 = cs.getConfigurationSection("deth");
        final_x = cs1.getInt("x");
        final_y = cs1.getInt("y");
        final_z = cs1.getInt("z");
        //Снаряжение
        if (cs.isSet("equipment")) {
            cs1 = cs.getConfigurationSection("equipment");

            if (cs1.isSet("helmet")) {
                boss_equip[0] = cs1.getItemStack("helmet");
            }
            if (cs1.isSet("chest")) {
                boss_equip[1] = cs1.getItemStack("chest");
            }
            if (cs1.isSet("leggs")) {
                boss_equip[2] = cs1.getItemStack("leggs");
            }
            if (cs1.isSet("boots")) {
                boss_equip[3] = cs1.getItemStack("boots");
            }
            if (cs1.isSet("hand")) {
                boss_equip[4] = cs1.getItemStack("hand");
            }
        }
        if (cs.isSet("loot")) {
            // The stored list replaces the empty one, and its elements are taken as ItemStacks
            // unchecked, matching the list that save writes.
            boss_loot = (List<ItemStack>) cs.getList("loot");
        }
        parent = d;

    }

    public boolean spawnInformation() {//false, если босс не заспавнен; true, если жив или уже побеждён
        if (defeated) {
            return true;
        }
        if (!spawned) {
            return false;
        }
        if (eb == null) {
            return false;
        }
        // A wrapper with no entity is torn down first; spawnError also clears spawned and eb, so
        // later calls stop at the earlier checks.
        if (eb.entity == null) {
            eb.spawnError();
            return false;
        }
        return true;

    }

    /**
     * Removes the boss when its entity is gone or invalid, or when no living player in its world
     * is within 40 blocks of it.
     */
    public void spawnRefill() {
        if (defeated || !spawned || eb == null) {
            return;
        }
        if (eb.entity == null || eb.entity.isDead() || !eb.entity.isValid()) {
            eb.spawnError();
            return;
        }
        for (Player p : eb.entity.getWorld().getPlayers()) {
            if (p.isDead()) {
                continue;
            }
            // One living player closer than 40 blocks keeps the boss. With players at 39.5 and 70
            // blocks it stays, but with players only at 40 and 70 it is removed.
            if (eb.entity.getLocation().distance(p.getLocation()) < 40) {
                return;
            }
        }
        eb.spawnError();

    }

    /**
     * Matches only the exact block on all three coordinates.
     */
    public boolean isStart(int x, int y, int z) {
        if (y == start_y && x == start_x && z == start_z) {
            return true;
        }
        return false;
    }

    public void addLoot(ItemStack is) {
        boss_loot.add(is);
    }

    public void setHelmet(ItemStack is) {
        boss_equip[0] = is;
    }

    public void setChest(ItemStack is) {
        boss_equip[1] = is;
    }

    public void setLeggs(ItemStack is) {
        boss_equip[2] = is;
    }

    public void setBoots(ItemStack is) {
        boss_equip[3] = is;
    }

    public void setHand(ItemStack is) {
        boss_equip[4] = is;
    }

    /**
     * Each entry is split on ':' and then on '-'. For "1:5-2:0", the ':' split gives "1", "5-2"
     * and "0", so id is 1, amount 5, data 2 and damage 0. A malformed entry throws, and the
     * entries before it stay added.
     */
    public void addLoots(String is) {//Формат: id:amount-data:damage;...
        String[] parts = is.split(";");
        for (int i = 0; i < parts.length; i++) {
            int id, amount, data, damage;
            id = Integer.parseInt(parts[i].split(":")[0]);
            amount = Integer.parseInt(parts[i].split(":")[1].split("-")[0]);
            data = Integer.parseInt(parts[i].split(":")[1].split("-")[1]);
            damage = Integer.parseInt(parts[i].split(":")[2]);
            boss_loot.add(new ItemStack(id, amount, (short) damage, (byte) data));
        }
    }

    /**
     * Creates a fresh section named boss_name under root, replacing any earlier one. Null
     * equipment slots leave no key, so the constructor reads them back as empty.
     */
    public void save(ConfigurationSection root) {
        ConfigurationSection cs0, cs1;
        cs0 = root.createSection(boss_name);
        cs1 = cs0.createSection("general");
        cs1.set("type", boss_type);
        cs1.set("helth", boss_helth);
        // The attack subsection is nested inside general, which is where the config constructor
        // looks for it.
        attack.save(cs1);

        cs1 = cs0.createSection("position");
        cs1.set("x", boss_x);
        cs1.set("y", boss_y);
        cs1.set("z", boss_z);
        cs1 = cs0.createSection("start");
        cs1.set("x", start_x);
        cs1.set("y", start_y);
        cs1.set("z", start_z);
        cs1 = cs0.createSection("deth");
        cs1.set("x", final_x);
        cs1.set("y", final_y);
        cs1.set("z", final_z);
        cs1 = cs0.createSection("equipment");
        cs1.set("helmet", boss_equip[0]);
        cs1.set("chest", boss_equip[1]);
        cs1.set("leggs", boss_equip[2]);
        cs1.set("boots", boss_equip[3]);
        cs1.set("hand", boss_equip[4]);
        cs0.set("loot", boss_loot);
    }

    /**
     * Each constant carries its config name and, for projectile kinds, the entity class to launch.
     * Non-projectile kinds get a null proj, and fromString matches names case-insensitively and
     * returns null for unknown ones.
     */
    public static enum AttackType {
        ARROW("Arrow"),
        SMALL_FIREBALL("SFireball"),
        FIREBALL("Fireball"),
        EGG("Egg"),
        SNOWBALL("Snowball"),
        DEFAULT("Default"),
        NEARBY_ALL("Sphere"),
        EXPLODE("Explosion");

        public final Class proj;
        public final String name;

        /**
         * proj is picked from the same name string that toString and fromString use.
         */
        AttackType(String e) {
            if (e.equalsIgnoreCase("Arrow")) {
                proj = Arrow.class;
            } else if (e.equalsIgnoreCase("SFireball")) {
                proj = SmallFireball.class;
            } else if (e.equalsIgnoreCase("Fireball")) {
                proj = Fireball.class;
            } else if (e.equalsIgnoreCase("Egg")) {
                proj = Egg.class;
            } else if (e.equalsIgnoreCase("Snowball")) {
                proj = Snowball.class;
            } else {
                proj = null;
            }
            this.name = e;
        }

        public static AttackType fromString(String s) {
            if (s.equalsIgnoreCase("Arrow")) {
                return ARROW;
            } else if (s.equalsIgnoreCase("SFireball")) {
                return SMALL_FIREBALL;
            } else if (s.equalsIgnoreCase("Fireball")) {
                return FIREBALL;
            } else if (s.equalsIgnoreCase("Egg")) {
                return EGG;
            } else if (s.equalsIgnoreCase("Snowball")) {
                return SNOWBALL;
            } else if (s.equalsIgnoreCase("Sphere")) {
                return NEARBY_ALL;
            } else if (s.equalsIgnoreCase("Explosion")) {
                return EXPLODE;
            } else if (s.equalsIgnoreCase("Default")) {
                return DEFAULT;
            }
            return null;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }
}
