/*
 * Wraps one spawned LivingEntity for a Boss. The constructor applies the boss's name, equipment
 * and health and sets its final block. damage lowers a separate health counter, and the first hit
 * from an attacker sets the target and starts the attack schedule. kill raises a cancellable
 * BossDethEvent, then either revives the boss or drops loot and removes it. spawnError drops a
 * broken spawn, and both kill and spawnError remove the wrapper from plugin.bosses.
 */
package dungeons;

import dungeons.events.BossDethEvent;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

public class BossEntity {

    public final LivingEntity entity;
    protected LivingEntity target;
    protected LokiDungeons plugin;
    /**
     * The boss's own health pool, lowered by damage and separate from the entity's health.
     */
    protected int helth;
    public final Boss boss;
    private List<ItemStack> loot;
    private ItemStack[] equip;
    private int attackHandler;
    /**
     * The target's health seen on the last DEFAULT attack, used to notice a target that is no
     * longer losing health.
     */
    protected int lastHelth;

    public BossEntity(LivingEntity le, Boss b, LokiDungeons plugin) {
        entity = le;
        entity.setRemoveWhenFarAway(true);
        // Turns '&' colour codes into the '§' formatting character.
        entity.setCustomName(b.boss_name.replace('&', '§'));
        entity.setCustomNameVisible(true);
        EntityEquipment eq = entity.getEquipment();
        equip = b.boss_equip;
        boss = b;
        helth = b.boss_helth;
        target = null;
        loot = b.boss_loot;
        this.plugin = plugin;
        // Sets the final block to type id 7 while the boss lives; kill sets it to 152.
        this.entity.getWorld().getBlockAt(boss.final_x, boss.final_y, boss.final_z).setTypeId(7);
        eq.setHelmet(equip[0]);
        eq.setChestplate(equip[1]);
        eq.setLeggings(equip[2]);
        eq.setBoots(equip[3]);
        eq.setItemInHand(equip[4]);
        // Equipment never drops; kill drops only the loot list.
        eq.setBootsDropChance(0);
        eq.setHelmetDropChance(0);
        eq.setLeggingsDropChance(0);
        eq.setChestplateDropChance(0);
        eq.setItemInHandDropChance(0);
        entity.setMaxHealth(b.boss_helth);
        entity.setHealth(b.boss_helth);
    }

    /**
     * Returns the remaining helth. Example: 50 minus a 20 hit leaves 30, and a further 35 hit
     * gives -5, which calls kill. A null damager only retargets to the first player within 5
     * blocks and does not start attacks.
     */
    public int damage(int amount, LivingEntity damager) {
        if (damager == null) {
            for (Entity e : entity.getNearbyEntities(5, 5, 5)) {
                if (e instanceof Player) {
                    target = (LivingEntity) e;
                    break;
                }
            }
        } else {
            if (target == null) {
                target = damager;
                if (!boss.attack.isAttack) {
                    boss.attack.startAttack(this);
                }
            }
        }
        helth -= amount;
        if (helth <= 0) {
            kill();
        }
        return helth;
    }

    public void spawnError() {
        plugin.bosses.remove(this);
        entity.remove();
        boss.eb = null;
        boss.spawned = false;
    }

    public void kill() {
        BossDethEvent event = new BossDethEvent(boss.boss_name, boss.parent.name);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            // A cancelled death revives the boss with the event's health, or 1 if that is not
            // positive.
            if (event.getHelth() > 0) {
                helth = event.getHelth();
            } else {
                helth = 1;
            }
            if (event.getReviveMessage() != null) {
                for (Entity e : entity.getNearbyEntities(25, 25, 25)) {
                    if (e instanceof Player) {
                        ((Player) e).sendMessage(event.getReviveMessage());
                    }
                }
            }
            return;
        }

        // Stops the attack schedule, drops the loot, marks defeated and tells players within 15
        // blocks.
        boss.attack.stopAttack();
        for (int i = 0; i < loot.size(); ++i) {
            entity.getWorld().dropItemNaturally(entity.getLocation(), loot.get(i));
        }
        entity.getWorld().getBlockAt(boss.final_x, boss.final_y, boss.final_z).setTypeId(152);
        boss.defeated = true;
        for (Entity e : entity.getNearbyEntities(15, 15, 15)) {
            if (e instanceof Player) {
                ((Player) e).sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + boss.boss_name.replace('&', '§') + ChatColor.RESET + ChatColor.GREEN + " defeated.");
            }
        }
        plugin.getServer().getScheduler().cancelTask(attackHandler);
        attackHandler = 0;
        entity.remove();
        plugin.bosses.remove(this);
    }

    /**
     * Picks the nearest player inside the dungeon, measured to the boss's eyes. isNew skips the
     * current target, and if no player qualifies the target is left unchanged.
     */
    public void SelectTarget(boolean isNew) {
        Player t = null;
        for (Player p : entity.getWorld().getPlayers()) {
            if (boss.parent.in_this(p.getLocation().getBlockX(), p.getLocation().getBlockY(), p.getLocation().getBlockZ())) {
                if ((isNew && p != target) || (!isNew)) {
                    if (t == null) {
                        t = p;
                    } else if (p.getLocation().distance(entity.getEyeLocation()) < t.getLocation().distance(entity.getEyeLocation())) {
                        t = p;
                    }
                }
            }
        }
        if (t != null) {
            target = t;
        }
    }
}
