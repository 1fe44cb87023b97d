/*
 * Keeps a boss's list of Attack entries and drives all of them from one repeating Bukkit task.
 * startAttack takes the greatest common divisor of the attack periods as the timer interval and
 * gives each Attack a countdown, so each one fires once per its own period; stopAttack cancels the
 * task. When an Attack fires, it hits the current target in melee, damages or knocks back nearby
 * living entities, makes an explosion, or launches projectiles. Every hit first posts a
 * BossAttackEvent that listeners can cancel or whose damage they can change. The list round-trips
 * through configuration via save and the section constructor.
 */
package dungeons;

import dungeons.events.BossAttackEvent;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.SmallFireball;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.WitherSkull;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossAttack {

    /**
     * Non-null only while a timer task is scheduled; startAttack will not schedule a second one.
     */
    private BukkitRunnable runnable;
    private final Boss boss;
    protected final List<Attack> attacks;
    /**
     * Tick interval of the shared timer, set by startAttack from the attack periods.
     */
    private int minPeriod;
    /**
     * BossEntity.damage reads this to decide whether to start the schedule.
     */
    protected boolean isAttack;

    public BossAttack(Boss b) {
        boss = b;
        attacks = new ArrayList<>();
        minPeriod = 20;//Каждыя секунда
        isAttack = false;
    }

    /**
     * Every subsection becomes one Attack whatever its key; plain values at this level are
     * skipped.
     */
    public BossAttack(ConfigurationSection cs, Boss b) {
        attacks = new ArrayList<>();
        for (String s : cs.getValues(false).keySet()) {
            if (cs.isConfigurationSection(s)) {
                ConfigurationSection cs1 = cs.getConfigurationSection(s);
                attacks.add(new Attack(cs1));
            }
        }
        boss = b;
        isAttack = false;

    }

    /**
     * Does nothing if a task is already running or there are no attacks.
     */
    public void startAttack(final BossEntity bossEntity) {
        if (runnable != null || attacks.isEmpty()) {
            return;
        }
        this.runnable = new BukkitRunnable() {
            @Override
            public void run() {
                for (Attack a : attacks) {
                    // Countdown per attack. With periods 20 and 60 the timer ticks every 20, and
                    // maxSleep is 0 and 2. The first attack fires on every run, and the second
                    // counts 2, 1, 0 and fires on the third run, at tick 60.
                    if (a.sleep == 0) {
                        a.attack(bossEntity);
                        a.sleep = a.maxSleep;
                    } else {
                        --a.sleep;
                    }
                }
            }
        };
        int[] array = new int[attacks.size()];
        for (int i = 0; i < attacks.size(); ++i) {
            array[i] = attacks.get(i).period;
        }
        // Every period is a multiple of this GCD, so period / minPeriod below is exact.
        minPeriod = nod(array);
        for (Attack a : attacks) {
            a.maxSleep = (a.period / minPeriod) - 1;
            a.sleep = a.maxSleep;
        }
        // The first run comes after one interval, then it repeats every interval.
        this.runnable.runTaskTimer(bossEntity.plugin, minPeriod, minPeriod);
        isAttack = true;

    }

    /**
     * Calling it again only clears isAttack.
     */
    public void stopAttack() {
        isAttack = false;
        if (runnable == null) {
            return;
        }
        runnable.cancel();
        runnable = null;
    }

    //НОД всех периодов атак
    public int nod(int[] array) {
        // A single period is its own GCD, and a GCD of 1 cannot shrink, so the loop ends early.
        // Example: 20, 30, 50 gives gcd(20,30)=10, then gcd(10,50)=10.
        if (array.length == 1) {
            return array[0];
        }
        int nod = array[0];
        for (int i = 1; i < array.length; ++i) {
            if (nod != array[i]) {
                nod = gcd(nod, array[i]);
                if (nod == 1) {
                    return 1;
                }
            }
        }
        return nod;
    }

    /**
     * Counts down from the smaller value and returns the first common divisor, so gcd(20,30)
     * checks 20 down to 10. It returns 1 if the smaller value is not positive.
     */
    int gcd(int a, int b) {
        int i = a > b ? b : a;
        for (; i > 0; --i) {
            if (a % i == 0 && b % i == 0) {
                return i;
            }
        }
        return 1;
    }

    /**
     * The returned index is also the key save uses for this attack.
     */
    public int newAttack() {
        attacks.add(new Attack());
        return attacks.size() - 1;
    }

    /**
     * Attacks are written as subsections "0", "1" and so on, in list order.
     */
    public void save(ConfigurationSection root) {
        ConfigurationSection cs0, cs1;
        cs0 = root.createSection("attack");
        for (int i = 0; i < attacks.size(); ++i) {
            cs1 = cs0.createSection(String.valueOf(i));
            attacks.get(i).save(cs1);
        }
    }

    /**
     * Inner class, so each Attack reaches the enclosing boss and stopAttack. sleep and maxSleep
     * are set by startAttack and never saved.
     */
    public class Attack {

        public AttackType type;
        public int damage;
        public int period;
        public int amount;
        public int distance;
        public int sleep;
        public int maxSleep;

        /**
         * Default melee attack: every 20 ticks, 5 damage, reach 3.
         */
        public Attack() {
            type = AttackType.DEFAULT;
            period = 20;
            damage = 5;
            amount = 1;
            distance = 3;
        }

        /**
         * Missing numeric keys read as 0, and an unknown type name leaves type null.
         */
        public Attack(ConfigurationSection cs) {
            type = AttackType.fromString(cs.getString("type"));
            period = cs.getInt("period");
            damage = cs.getInt("damage");
            amount = cs.getInt("amount");
            distance = cs.getInt("distance");
        }

        public void save(ConfigurationSection cs) {
            cs.set("type", type.toString());
            cs.set("period", period);
            cs.set("damage", damage);
            cs.set("amount", amount);
            cs.set("distance", distance);
        }

        public void attack(BossEntity bossEntity) {
            // Once the boss entity is gone, the whole schedule is stopped.
            if (bossEntity.entity == null || bossEntity.entity.isDead()) {
                stopAttack();
                return;
            }
            if (type == AttackType.DEFAULT) {
                // With no target this run only picks one; hits start on later runs.
                if (bossEntity.target == null) {
                    bossEntity.SelectTarget(false);
                } else {
                    // If the target's health has not changed since the last run, another player is
                    // chosen, since SelectTarget(true) skips the current one.
                    if (bossEntity.lastHelth == bossEntity.target.getHealth()) {
                        bossEntity.SelectTarget(true);
                    } else {
                        bossEntity.lastHelth = bossEntity.target.getHealth();
                    }
                    // Out of reach means retarget with no hit. With reach 3, a target 4 blocks
                    // from the boss's eyes is not damaged this run.
                    if (bossEntity.target.getLocation().distance(bossEntity.entity.getEyeLocation()) > this.distance) {
                        bossEntity.SelectTarget(true);
                    } else {
                        BossAttackEvent event = new BossAttackEvent(bossEntity.target, bossEntity.entity, boss.parent.name, boss.boss_name, damage);
                        Bukkit.getPluginManager().callEvent(event);
                        if (!event.isCancelled()) {
                            bossEntity.target.damage(event.getDamage());
                        }
                    }
                }
            } else if (type == AttackType.NEARBY_ALL) {
                // Hits every living entity in a box of ±distance, other mobs included, each with
                // its own cancellable event.
                for (Entity e : bossEntity.entity.getNearbyEntities(distance, distance, distance)) {
                    if (e instanceof LivingEntity) {
                        BossAttackEvent event = new BossAttackEvent((LivingEntity) e, bossEntity.entity, boss.parent.name, boss.boss_name, damage);
                        Bukkit.getPluginManager().callEvent(event);
                        if (!event.isCancelled()) {
                            ((LivingEntity) e).damage(event.getDamage());
                        }
                    }
                }
            } else if (type == AttackType.EXPLODE) {
                // Explosion power equals damage; it sets no fire and breaks no blocks.
                bossEntity.entity.getWorld().createExplosion(bossEntity.entity.getEyeLocation().getX(), bossEntity.entity.getEyeLocation().getY(), bossEntity.entity.getEyeLocation().getZ(), damage, false, false);
            } else if (type == AttackType.SCATTER) {
                // The event carries 0 damage and serves only to allow cancelling. The push is the
                // horizontal offset from the boss plus 1 upward, so farther entities fly harder.
                // An offset of (2, 0, -1) gives velocity (2, 1, -1).
                for (Entity e : bossEntity.entity.getNearbyEntities(distance, distance, distance)) {
                    if (e instanceof LivingEntity) {
                        BossAttackEvent event = new BossAttackEvent((LivingEntity) e, bossEntity.entity, boss.parent.name, boss.boss_name, 0);
                        Bukkit.getPluginManager().callEvent(event);
                        if (!event.isCancelled()) {
                            Vector v = new Vector();
                            v.setX(e.getLocation().getX() - bossEntity.entity.getLocation().getX());
                            v.setY(1);
                            v.setZ(e.getLocation().getZ() - bossEntity.entity.getLocation().getZ());
                            e.setVelocity(v);
                        }
                    }
                }
            } else {

                // Fires amount projectiles; a cancelled event stops the remaining shots in this
                // run.
                for (int i = 0; i < amount; ++i) {
                    BossAttackEvent event = new BossAttackEvent(bossEntity.target, bossEntity.entity, boss.parent.name, boss.boss_name, damage);
                    Bukkit.getPluginManager().callEvent(event);
                    if (event.isCancelled()) {
                        break;
                    }
                    Projectile projectile = bossEntity.entity.launchProjectile(type.proj);
                    projectile.setShooter(bossEntity.entity);
                    // Tags the projectile with this attack's damage under the key BossDamage.
                    projectile.setMetadata("BossDamage", new FixedMetadataValue(bossEntity.plugin, damage));
                    projectile.setBounce(false);
                    Vector v = new Vector(bossEntity.target.getEyeLocation().getX() - projectile.getLocation().getX(),
                            bossEntity.target.getEyeLocation().getY() - projectile.getLocation().getY(),
                            bossEntity.target.getEyeLocation().getZ() - projectile.getLocation().getZ());
                    // Aims from the projectile to the target's eyes. distance sets the speed here,
                    // so with distance 2 the velocity has length 2.
                    v = v.normalize().multiply(distance);
                    // Small fireballs and wither skulls are Fireball subtypes in Bukkit, so the
                    // cast covers all three. Only FIREBALL and SKULL get an explosion yield equal
                    // to damage.
                    if (type == AttackType.FIREBALL || type == AttackType.SKULL || type == AttackType.SMALL_FIREBALL) {
                        ((Fireball) projectile).setDirection(v);
                    }
                    if (type == AttackType.FIREBALL || type == AttackType.SKULL) {
                        ((Fireball) projectile).setYield(damage);
                    }
                    projectile.setVelocity(v);
                }
            }

        }

    }

    /**
     * The name is what save writes and fromString reads. Unlike Boss.AttackType, this one adds
     * SKULL and SCATTER.
     */
    public static enum AttackType {
        ARROW("Arrow"),
        SMALL_FIREBALL("SFireball"),
        FIREBALL("Fireball"),
        EGG("Egg"),
        SNOWBALL("Snowball"),
        SKULL("WScull"),
        DEFAULT("Default"),
        NEARBY_ALL("Sphere"),
        EXPLODE("Explosion"),
        SCATTER("Scatter");

        public final Class proj;
        public final String name;

        AttackType(String e) {
            if (e.equalsIgnoreCase("Arrow")) {
                proj = Arrow.class;
            } else if (e.equalsIgnoreCase("SFireball")) {
                proj = SmallFireball.class;
            } else if (e.equalsIgnoreCase("Fireball")) {
                proj = Fireball.class;
            } else if (e.equalsIgnoreCase("Egg")) {
                proj = Egg.class;
            } else if (e.equalsIgnoreCase("WScull")) {
                proj = WitherSkull.class;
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
            } else if (s.equalsIgnoreCase("WScull")) {
                return SKULL;
            } else if (s.equalsIgnoreCase("Sphere")) {
                return NEARBY_ALL;
            } else if (s.equalsIgnoreCase("Explosion")) {
                return EXPLODE;
            } else if (s.equalsIgnoreCase("Scatter")) {
                return SCATTER;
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
