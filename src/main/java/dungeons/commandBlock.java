/*
 * Handles the plugin's in-game admin commands for dungeons. onCommand takes the first word of the
 * command label, turns away any sender that is not a player, and passes the arguments to one
 * private handler per command name. Each handler checks the argument count and values, finds the
 * dungeon through the plugin, and changes the Dungeon, Boss, Pack or BossAttack objects in place,
 * replying in chat. Several handlers read the sender's two-corner selection from the plugin's
 * players map, keyed by lower-cased name. They need that selection to be full before they use
 * corner 0 as a point or both corners as a zone. A false result makes Bukkit show the command's
 * usage text, and handlers also return false after their own error messages.
 */
package dungeons;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * One executor serves all seven command names and keeps no state of its own except the plugin,
 * which owns the dungeon list, the selections and the load/save methods.
 */
class commandBlock implements CommandExecutor
{
  /**
   * Every handler reads and changes dungeon data through this reference, so edits act directly on
   * the plugin's live in-memory objects.
   */
  private final LokiDungeons plugin;
  
  public commandBlock(LokiDungeons plugin) {
    this.plugin = plugin;
  }

  /**
   * Returning true means the command was handled, even when only an error message was sent.
   * Returning false asks Bukkit to print the usage text.
   */
  public boolean onCommand(CommandSender cs, Command cmnd, String label, String[] args) {
    // Slashes are stripped and only the first space-separated word is kept, so a label such as
    // "/ldcd extra" still matches "ldcd".
    String cmd = cmnd.getLabel().replaceAll("/", "").split(" ")[0];

    // This check must stay ahead of dispatch, because several handlers cast the sender to Player
    // without checking again.
    if (!(cs instanceof Player)) {
      cs.sendMessage("Only by player!");
      return true;
    }

    if (cmd.equalsIgnoreCase("ldcd")) return onCreateListCommand(cs, cmnd, args);
    if (cmd.equalsIgnoreCase("ldce")) return onWayEditCommand(cs, cmnd, args);
    if (cmd.equalsIgnoreCase("ldcm")) return onCreatureEditCommand(cs, cmnd, args);
    if (cmd.equalsIgnoreCase("ldep")) return onPackEditCommand(cs, cmnd, args);
    if (cmd.equalsIgnoreCase("ldeb")) return onBossConfigCommand(cs, cmnd, args);
    if (cmd.equalsIgnoreCase("ldrd")) return onRemoveDungeonCommand(cs, cmnd, args);
    if (cmd.equalsIgnoreCase("ldtc")) return onTechnicsCommand(cs, cmnd, args);
    // An unknown label falls through to false and shows the usage text.
    return false;
  }

  /**
   * With no arguments it lists every dungeon. With exactly two arguments (name, reset time) it
   * creates a dungeon owned by the sender's lower-cased name. One argument, or three or more,
   * returns false.
   */
  private boolean onCreateListCommand(CommandSender cs, Command cmnd, String[] ss)
  {
    if ((ss == null) || (ss.length < 1)) {
      // resetTime is shown divided by 20, turning server ticks into seconds, so 1200 is printed as
      // "60s". Integer division drops the remainder, so 1210 also prints 60s.
      for (Dungeon d : plugin.dungeons)
        cs.sendMessage("[LokiDungeons]: " + d.name + ": " + d.packes.size() + " packs, " + d.bosses.size()
          + " bosses, reset time: " + d.resetTime / 20 + "s, isLoaded: " + d.loaded + " isCompleated: " + d.compleated);
      return true;
    }
    if (ss.length != 2) return false;
    int rt;
    try {
      // A time that is not a plain integer, such as "10s", is reported and rejected before any
      // dungeon is created.
      rt = Integer.parseInt(ss[1]); } catch (Exception ex) {
      cs.sendMessage("[LokiDungeons]: Wrong time!");
      return false;
    }
    // The raw parsed value is passed on unchanged. A false result is reported as a duplicate name
    // or a missing selection.
    if (plugin.createDungeon(cs.getName().toLowerCase(), ss[0], rt)) {
      cs.sendMessage("[LokiDungeons]: Dungeon was created. You must configurate it.");
      return true;
    }
    cs.sendMessage("[LokiDungeons]: Error! Dungeon with same name already created or you haven't select area!");
    return false;
  }

  /**
   * Arguments are the dungeon name and one of enter, exit or respawn. What each mode sets depends
   * on whether the player is in the plugin's dungeon world or in another world.
   */
  private boolean onWayEditCommand(CommandSender cs, Command cmnd, String[] ss)
  {
    if ((ss == null) || (ss.length != 2)) {
      return false;
    }
    // The mode is checked before the dungeon lookup, so a typo in the mode returns false without
    // any chat message.
    if ((!ss[1].equalsIgnoreCase("exit")) && (!ss[1].equalsIgnoreCase("enter")) && (!ss[1].equalsIgnoreCase("respawn"))) {
      return false;
    }
    Dungeon d = this.plugin.getDungeon(ss[0]);
    if (d == null) {
      cs.sendMessage("[LokiDungeons]: Cann't find dungeon!");
      return false;
    }
    Player p = (Player)cs;
    // Selections are keyed by lower-cased player name, which matches how the other handlers look
    // them up.
    if (!this.plugin.players.containsKey(p.getName().toLowerCase())) {
      cs.sendMessage("[LokiDungeons]: You haven't select a region!");
      return false;
    }
    LokiDungeons.positions pos = this.plugin.players.get(p.getName().toLowerCase());
    if (!pos.isFull()) {
      cs.sendMessage("[LokiDungeons]: You haven't select area!");
      return false;
    }
    // Inside the dungeon world, the selected points must fall within the dungeon's bounds
    // (in_this). Outside it, nothing is bounds-checked and the player's current world name is
    // stored.
    if (p.getWorld().getName().equalsIgnoreCase(this.plugin.world)) {
      if (ss[1].equalsIgnoreCase("enter")) {
        // In the dungeon world, "enter" is a single point taken from corner 0 only.
        if (!d.in_this(pos.getX0(), pos.getY0(), pos.getZ0())) {
          cs.sendMessage("[LokiDungeons]: Wrong position!");
          return false;
        }
        d.setEnter(pos.getX0(), pos.getY0(), pos.getZ0());
        cs.sendMessage("[LokiDungeons]: Entry point successfuly created!");
      } else if (ss[1].equalsIgnoreCase("exit")) {
          // The exit zone needs both corners inside the dungeon; if either corner lies outside,
          // nothing is stored.
          if ((!d.in_this(pos.getX0(), pos.getY0(), pos.getZ0())) || (!d.in_this(pos.getX1(), pos.getY1(), pos.getZ1()))) {
            cs.sendMessage("[LokiDungeons]: Wrong position!");
            return false;
          }
          d.setExit(pos.getX0(), pos.getY0(), pos.getZ0(), pos.getX1(), pos.getY1(), pos.getZ1());
          cs.sendMessage("[LokiDungeons]: Exit zone successfuly created!");
      } else if (ss[1].equalsIgnoreCase("respawn")) {
    	  if (!d.in_this(pos.getX0(), pos.getY0(), pos.getZ0())) {
	          cs.sendMessage("[LokiDungeons]: Wrong position!");
	          return false;
	      }
    	  // The respawn point stores the dungeon's own world name here, not the player's world
    	  // name.
    	  d.setRespawn(pos.getX0(), pos.getY0(), pos.getZ0(), d.world);
    	  cs.sendMessage("[LokiDungeons]: Respawn point successfuly created!");
      }
    }
    else if (ss[1].equalsIgnoreCase("enter")) {
      // In the roles outside the dungeon world, "enter" becomes a zone spanning both corners and
      // "exit" becomes a single point.
      d.setEntry(pos.getX0(), pos.getY0(), pos.getZ0(), pos.getX1(), pos.getY1(), pos.getZ1(), p.getWorld().getName());
      cs.sendMessage("[LokiDungeons]: Entry zone successfuly created!");
    } else if (ss[1].equalsIgnoreCase("exit")) {
      d.setWExit(pos.getX0(), pos.getY0(), pos.getZ0(), p.getWorld().getName());
      cs.sendMessage("[LokiDungeons]: Exit point successfuly created!");
    } else if (ss[1].equalsIgnoreCase("respawn")) {
    	d.setRespawn(pos.getX0(), pos.getY0(), pos.getZ0(), p.getWorld().getName());
    	cs.sendMessage("[LokiDungeons]: Respawn point successfuly created!");
    }
    return true;
  }

  /**
   * Accepts 2, 4 or 5 arguments: dungeon, then "boss" or "pack", then extra values. The
   * deprecation warning being suppressed comes from EntityType.fromName, which is used to check
   * mob names.
   */
  @SuppressWarnings("deprecation")
private boolean onCreatureEditCommand(CommandSender cs, Command cmnd, String[] ss)
  {
    if ((ss == null) || ((ss.length != 2) && (ss.length != 4) && (ss.length != 5))) {
      return false;
    }
    // Any second word other than boss or pack falls through to the final false.
    if (("boss".equalsIgnoreCase(ss[1])) || ("pack".equalsIgnoreCase(ss[1]))) {
      Dungeon d = this.plugin.getDungeon(ss[0]);
      if (d == null) {
        cs.sendMessage("[LokiDungeons]: Cann't find dungeon!");
        return false;
      }
      if ("boss".equalsIgnoreCase(ss[1])) {
        // For bosses, two arguments list them and five arguments (name, type, health) add one.
        // Four arguments reach the length check below and return false.
        if (ss.length == 2) {
          if (d.bosses.isEmpty()) {
            cs.sendMessage("[LokiDungeons]: There is not any bosses.");
            return true;
          }
          cs.sendMessage("[LokiDungeons]: There is " + d.bosses.size() + " bosses.");
          for (Boss b : d.bosses) {
            cs.sendMessage("[LokiDungeons]: " + b.boss_name + " " + b.boss_type + ", " + b.boss_helth + " helth and his loot: " + b.boss_loot);
            // The start and kill block coordinates shown here are the ones the "redpower" option
            // of the boss-config command sets.
            cs.sendMessage("[LokiDungeons]: spawn X/Y/Z: " + b.boss_x + "/" + b.boss_y + "/" + b.boss_z + " start block X/Y/Z: " + b.start_x + "/" + b.start_y + "/" + b.start_z);
            cs.sendMessage("[LokiDungeons]: Kill block X/Y/Z: " + b.final_x + "/" + b.final_y + "/" + b.final_z);
            if (b.defeated) cs.sendMessage("[LokiDungeons]: " + ChatColor.RED + "Was defeated.");
            else cs.sendMessage("[LokiDungeons]: " + ChatColor.GREEN + "Is alive.");
            if (b.spawned) cs.sendMessage("[LokiDungeons]: " + ChatColor.RED + "Already spawned.");
            else cs.sendMessage("[LokiDungeons]: " + ChatColor.GREEN + "Isn't spawned.");
          }
        } else {
          if (ss.length != 5) return false;
          if (!this.plugin.players.containsKey(cs.getName().toLowerCase())) {
            cs.sendMessage("[LokiDungeons]: You hadn't select a region!");
            return false;
          }
          LokiDungeons.positions pos = this.plugin.players.get(cs.getName().toLowerCase());
          if (!pos.isFull()) {
            cs.sendMessage("[LokiDungeons]: You hadn't select area!");
            return false;
          }
          // fromName returns null for an unknown entity name, and that null is how a bad type is
          // caught.
          if (EntityType.fromName(ss[3]) == null) {
            cs.sendMessage("[LokiDungeons]: Wrong boss type!");
            return false;
          }
          int helth = 0;
          try {
            helth = Integer.parseInt(ss[4]); } catch (Exception ex) {
            cs.sendMessage("[LokiDungeons]: Wrong boss helth!");
            return false;
          }
          // Health must be at least 1, so "0" or "-5" is rejected after parsing succeeds.
          if (helth < 1) {
            cs.sendMessage("[LokiDungeons]: Too low helth!");
            return false;
          }
          // The new boss spawns at selection corner 0 and keeps a reference to its dungeon.
          d.bosses.add(new Boss(ss[2], ss[3], helth, pos.getX0(), pos.getY0(), pos.getZ0(), d));
          cs.sendMessage("[LokiDungeons]: Boss compleatly added.");
        }
        return true;
      }
      if (ss.length == 2) {
        if (!d.packes.isEmpty()) {
          cs.sendMessage("[LokiDungeons]: There is " + d.packes.size() + " packes.");
          for (Pack p : d.packes)
            cs.sendMessage("[LokiDungeons]: UID:" + p.hashCode() + " " + p.packType + "*" + p.getAmount() + ", X:" + p.pack_x + ", Y:" + p.pack_y + ", Z:" + p.pack_z);
        }
        else {
          cs.sendMessage("[LokiDungeons]: There is not any packs.");
        }
      }
      else {
        // For packs, four arguments are either "remove <id>" or "<mobType> <amount>". Five
        // arguments return false.
        if (ss.length != 4) return false;
        if (ss[2].equalsIgnoreCase("remove")) {
          if (d.packes.isEmpty()) {
            cs.sendMessage("[LokiDungeons]: There is not any packs.");
            return false;
          }
          // An optional leading minus is allowed because hash codes can be negative, for example
          // "-1534221".
          if (ss[3].matches("(-)?[\\d]+")) {
            int id = Integer.parseInt(ss[3]);
            for (Pack p : d.packes)
              if (p.hashCode() == id) {
                // The method returns right after removing, so the for-each loop never moves past
                // the changed list.
                d.packes.remove(p);
                cs.sendMessage("[LokiDungeons]: Pack compleatly removed!");
                return true;
              }
            cs.sendMessage("[LokiDungeons]: Can't find pack with same ID!");
            return false;
          }
          cs.sendMessage("[LokiDungeons]: Wrong id format!");
          return false;
        }
        if (!this.plugin.players.containsKey(cs.getName().toLowerCase())) {
          cs.sendMessage("[LokiDungeons]: You hadn't select a region!");
          return false;
        }
        LokiDungeons.positions pos = this.plugin.players.get(cs.getName().toLowerCase());
        if (!pos.isFull()) {
          cs.sendMessage("[LokiDungeons]: You hadn't select area!");
          return false;
        }
        if (EntityType.fromName(ss[2]) == null) {
          cs.sendMessage("[LokiDungeons]: Wrong mob type!");
          return false;
        }
        int amount = 0;
        try {
          amount = Integer.parseInt(ss[3]); } catch (Exception ex) {
          cs.sendMessage("[LokiDungeons]: Wrong amount number!");
          return false;
        }
        // The pack is placed at selection corner 0 and gets both the plugin and its dungeon.
        d.packes.add(new Pack(ss[2], amount, pos.getX0(), pos.getY0(), pos.getZ0(), this.plugin, d));
        cs.sendMessage("[LokiDungeons]: Pack compleatly added!");
      }
      return true;
    }
    return false;
  }

  /**
   * Arguments are dungeon, boss name, then a subcommand with up to three more values (6 arguments
   * at most). The boss is matched case-insensitively, and the first match wins.
   */
  private boolean onBossConfigCommand(CommandSender cs, Command cmnd, String[] ss) {
    if ((ss == null) || (ss.length < 3) || (ss.length > 6)) {
      return false;
    }
    Dungeon d = this.plugin.getDungeon(ss[0]);
    if (d == null) {
      cs.sendMessage("[LokiDungeons]: Can't find dungeon!");
      return false;
    }
    Boss B = null;
    if (d.bosses.isEmpty()) {
      cs.sendMessage("[LokiDungeons]: There is not any boss.");
      return false;
    } else {
      for (Boss b : d.bosses) {
        if (b.boss_name.equalsIgnoreCase(ss[1])) {
          B = b;
          break;
        }
      }
      if (B == null) {
        cs.sendMessage("[LokiDungeons]: There is not boss with same name.");
        return false;
      }
      // redpower takes exactly three arguments. Corner 0 becomes the start block and corner 1
      // becomes the kill block.
      if ((ss[2].equalsIgnoreCase("redpower")) && (ss.length == 3)) {
        if (!this.plugin.players.containsKey(cs.getName().toLowerCase())) {
          cs.sendMessage("[LokiDungeons]: You hadn't select a region!");
          return false;
        }
        LokiDungeons.positions pos = this.plugin.players.get(cs.getName().toLowerCase());
        if (!pos.isFull()) {
          cs.sendMessage("[LokiDungeons]: You hadn't select area!");
          return false;
        }
        B.start_x = pos.getX0();
        B.start_y = pos.getY0();
        B.start_z = pos.getZ0();
        B.final_x = pos.getX1();
        B.final_y = pos.getY1();
        B.final_z = pos.getZ1();
        cs.sendMessage("[LokiDungeons]: Boss redpower position compleated.");
        return true;
      }
      if (ss[2].equalsIgnoreCase("loot")) {
        if (ss.length == 4) {
          // The loot text must be one or more groups of four numbers shaped "a:b-c:d;", each
          // ending in a semicolon, for example "1:0-2:3;4:0-1:1;". The whole string is handed to
          // addLoots.
          if (ss[3].matches("(([0-9]+)[:]([0-9]+)[-]([0-9]+)[:]([0-9]+)[;])+")) {
            B.addLoots(ss[3]);
            cs.sendMessage("[LokiDungeons]: Loot compleatly added.");
          }
          else if (ss[3].equalsIgnoreCase("clear")) {
            B.boss_loot.clear();
            cs.sendMessage("[LokiDungeons]: Loot cleared.");
          } else {
            cs.sendMessage("[LokiDungeons]: Wrong loot.");
            return false;
          }
        }
        else {
          // Three arguments add the item the player is holding. Five or six arguments are refused
          // here.
          if (ss.length != 3) {
            cs.sendMessage("[LokiDungeons]: Wrong command.");
            return false;
          }
          Player p = (Player)cs;
          if (p.getItemInHand() == null) {
            cs.sendMessage("[LokiDungeons]: Loot cann't be null!");
            return false;
          }
          B.addLoot(p.getItemInHand());
          cs.sendMessage("[LokiDungeons]: Loot compleatly added.");
        }
      }
      else if (ss[2].equalsIgnoreCase("armor")) {
        if (ss.length != 3) {
          cs.sendMessage("[LokiDungeons]: Wrong command.");
          return false;
        }
        Player p = (Player)cs;
        // A nine-slot inventory with no holder is opened, titled with the dungeon and boss names.
        // Every slot is first filled with the same filler stack. Slots 0-3 and 5 are then
        // overwritten with the five boss_equip entries, so slots 4 and 6-8 keep the filler.
        Inventory inv = plugin.getServer().createInventory(null, 9, d.name + " " + B.boss_name);
        for(int i = 0; i < 9; i++)
        	inv.setItem(i, new ItemStack(34));
        inv.setItem(0, B.boss_equip[0]);
        inv.setItem(1, B.boss_equip[1]);
        inv.setItem(2, B.boss_equip[2]);
        inv.setItem(3, B.boss_equip[3]);
        inv.setItem(5, B.boss_equip[4]);
        p.openInventory(inv);
      }
      else if (((!ss[2].equalsIgnoreCase("name")) && (!ss[2].equalsIgnoreCase("type")) && (!ss[2].equalsIgnoreCase("helth"))) || (ss.length != 4))
      {
        if ((ss[2].equalsIgnoreCase("remove")) && (ss.length == 3)) {
          d.bosses.remove(B);
          cs.sendMessage("[LokiDungeons]: Boss remove succesfuly.");
        }
        else {
          // The attack forms are: "attack" to list, "attack new", "attack <property> <index>"
          // (five arguments) and "attack <property> <index> <value>" (six arguments).
          if ((ss[2].equalsIgnoreCase("attack")) && (ss.length >= 3) && (ss.length <= 6)) {
            if (ss.length == 3) {
              cs.sendMessage("[LokiDungeons]: Boss attack list:");
              for (int i = 0; i < B.attack.attacks.size(); i++) {
                BossAttack.Attack a = B.attack.attacks.get(i);
                cs.sendMessage("[LokiDungeons]: " + String.valueOf(i) + ". " + a.type.toString() + "*" + String.valueOf(a.amount) + " " + String.valueOf(a.damage) + "D every " + String.valueOf(a.period) + " ticks in range " + String.valueOf(a.distance) + " blocks.");
              }
              return true;
            }

            if ((ss.length == 4) && (ss[3].equalsIgnoreCase("new"))) {
              // newAttack returns the index of the added attack, and that index is used at once to
              // echo its default settings.
              int id = B.attack.newAttack();
              BossAttack.Attack a = B.attack.attacks.get(id);
              cs.sendMessage("[LokiDungeons]: " + String.valueOf(id) + ". " + a.type.toString() + "*" + String.valueOf(a.amount) + " " + String.valueOf(a.damage) + "D every " + String.valueOf(a.period) + " ticks in range " + String.valueOf(a.distance) + " blocks.");
              return true;
            }
            int id;
            try {
              // The index is always ss[4]. With four arguments other than "new", reading ss[4]
              // throws, the catch turns that into "Wrong id!", and the method returns false.
              id = Integer.parseInt(ss[4]);
              if (id < 0 || id >= B.attack.attacks.size()) throw new Exception();
            } catch (Exception ex) {
              cs.sendMessage("[LokiDungeons]: Wrong id!");
              return false;
            }

            // Past this point the length is 5 or 6. Six arguments set a property from ss[5], and
            // five arguments handle "type" (list the names) or "remove".
            if (ss.length != 5)
            {
              if (ss[3].equalsIgnoreCase("type")) {
                BossAttack.AttackType at = BossAttack.AttackType.fromString(ss[5]);
                if (at == null) {
                  cs.sendMessage("[LokiDungeons]: Wrong attack type.");
                  return false;
                }
                B.attack.attacks.get(id).type = at;
                cs.sendMessage("[LokiDungeons]: Boss attack #" + String.valueOf(id) + " type seted to " + at.toString() + ".");
                return true;
              }

              int value;
              try {
                value = Integer.parseInt(ss[5]);
                // Negative values are refused, but zero is accepted for any numeric property.
                if (value < 0) throw new Exception();
              } catch (Exception ex) {
                cs.sendMessage("[LokiDungeons]: Wrong value!");
                return false;
              }

              BossAttack.Attack a = B.attack.attacks.get(id);
              if (ss[3].equalsIgnoreCase("damage")) {
                a.damage = value;
                cs.sendMessage("[LokiDungeons]: Boss attack damage set to " + String.valueOf(a.damage) + ".");
                // For attack types whose settings are ignored, only a warning is printed. The
                // value is still stored.
                if (a.type == BossAttack.AttackType.SCATTER)
                  cs.sendMessage("[LokiDungeons]: Boss damage isn't affected for this attack type.");
              } else if (ss[3].equalsIgnoreCase("period")) {
                a.period = value;
                cs.sendMessage("[LokiDungeons]: Boss attack period set to " + String.valueOf(a.period) + " ticks.");
              } else if (ss[3].equalsIgnoreCase("amount")) {
                a.amount = value;
                cs.sendMessage("[LokiDungeons]: Boss amount of attacks in a row set to " + String.valueOf(a.amount) + ".");
                if ((a.type == BossAttack.AttackType.EXPLODE) || (a.type == BossAttack.AttackType.NEARBY_ALL) || (a.type == BossAttack.AttackType.DEFAULT) || (a.type == BossAttack.AttackType.SCATTER))
                  cs.sendMessage("[LokiDungeons]: Boss amount of attacks isn't affected for this attack type.");
              } else if (ss[3].equalsIgnoreCase("distance")) {
                a.distance = value;
                cs.sendMessage("[LokiDungeons]: Boss attack distance set to " + String.valueOf(a.distance) + ".");
                if (a.type == BossAttack.AttackType.EXPLODE) {
                  cs.sendMessage("[LokiDungeons]: Boss distance of attack isn't affected for this attack type.");
                }
              } else { return false;
              }
            } else {
              if (ss[3].equalsIgnoreCase("type")) {
                cs.sendMessage("[LokiDungeons]: There are same attack types:");
                // The array form sends each name as a separate chat line.
                cs.sendMessage(new String[] { "Arrow", "SFireball", "Fireball", "Egg", "Snowball", "Default", "Sphere", "Explosion", "Default", "WScull", "Scatter" });
                cs.sendMessage("");
              } else if (ss[3].equalsIgnoreCase("remove")) {
                // Removing by index moves later attacks down, so indices listed earlier become
                // stale. Removing #1 out of three turns the old #2 into #1.
                BossAttack.Attack a = B.attack.attacks.remove(id);
                cs.sendMessage("[LokiDungeons]: Removed attack #" + String.valueOf(id) + " " + a.type.toString() + "*" + String.valueOf(a.amount) + " " + String.valueOf(a.damage) + "D every " + String.valueOf(a.period) + " ticks in range " + String.valueOf(a.distance) + " blocks.");
              }
            }
            return true;
          }
          return false;
        }
      } else {
        // helth starts at the current value, so the name and type branches leave health unchanged.
        int helth = B.boss_helth;
        if (ss[2].equalsIgnoreCase("name")) {
          // The duplicate check includes the boss itself and ignores case, so renaming "Golem" to
          // "golem" is refused.
          for (Boss b : d.bosses)
            if (b.boss_name.equalsIgnoreCase(ss[3])) {
              cs.sendMessage("[LokiDungeons]: Boss with same name already exist.");
              return false;
            }
          B.boss_name = ss[3];
        }
        else if (ss[2].equalsIgnoreCase("type")) {
          if (EntityType.fromName(ss[3]) == null) {
            cs.sendMessage("[LokiDungeons]: Wrong boss type!");
            return false;
          }
          B.boss_type = ss[3];
          cs.sendMessage("[LokiDungeons]: Boss type changed!");
        } else if (ss[2].equalsIgnoreCase("helth")) {
          try {
            helth = Integer.parseInt(ss[3]); } catch (Exception ex) {
            cs.sendMessage("[LokiDungeons]: Wrong boss helth!");
            return false;
          }
          if (helth < 1) {
            cs.sendMessage("[LokiDungeons]: Too low helth!");
            return false;
          }
          B.boss_helth = helth;
        } else { return false;
        }
        // The name and helth changes share this confirmation. A type change gets both its own
        // message and this one.
        cs.sendMessage("[LokiDungeons]: Boss " + ss[2] + " succesfuly changed.");
      }
    }
    return true;
  }

  /**
   * Takes exactly one dungeon name and removes it from the plugin's in-memory list.
   */
  private boolean onRemoveDungeonCommand(CommandSender cs, Command cmnd, String[] ss) {
    if ((ss == null) || (ss.length != 1)) {
      return false;
    }

    Dungeon d = this.plugin.getDungeon(ss[0]);
    if (d == null) {
      cs.sendMessage("[LokiDungeons]: Cann't find dungeon!");
      return false;
    }
    this.plugin.dungeons.remove(d);
    cs.sendMessage("[LokiDungeons]: Dungeon compleatly removed!");
    return true;
  }

  /**
   * Maintenance subcommands: reload (all dungeons, or one by name), save, and load.
   */
  private boolean onTechnicsCommand(CommandSender cs, Command cmnd, String[] ss) {
    if ((ss == null) || (ss.length == 0)) {
      cs.sendMessage("[LokiDungeons]: Command can't be null!");
      return false;
    }
    if (ss[0].equalsIgnoreCase("reload")) {
      if (ss.length == 1) {
        // reloadDungeon() returning false is reported as an empty dungeon list.
        if (this.plugin.reloadDungeon())
          cs.sendMessage("[LokiDungeons]: All dungeons succesfuly reloaded.");
        else
          cs.sendMessage("[LokiDungeons]: Dungeons list is empty!");
      }
      else {
        // "reload" with three or more arguments returns false and shows usage.
        if (ss.length != 2) return false;
        if (this.plugin.reloadDungeon(ss[1]))
          cs.sendMessage("[LokiDungeons]: Dungeon succesfuly reloaded.");
        else {
          cs.sendMessage("[LokiDungeons]: Cann't find dungeon!");
        }
      }

    }
    else if (ss[0].equalsIgnoreCase("save")) {
      this.plugin.saveDungeons();
      cs.sendMessage("[LokiDungeons]: All dungeons succesfuly saved.");
    }
    else if (ss[0].equalsIgnoreCase("load")) {
      // Clearing first discards the current in-memory dungeons, including changes not yet written
      // by save. This keeps the reported count equal to whatever loadDungeons adds, with nothing
      // duplicated.
      this.plugin.dungeons.clear();
      this.plugin.loadDungeons();
      cs.sendMessage("[LokiDungeons]: " + String.valueOf(this.plugin.dungeons.size()) + " dungeons loaded.");
    }
    else {
      return false;
    }
    return true;
  }

  /**
   * Exactly four arguments: dungeon, pack id, property (name, helth or amount) and value.
   */
  private boolean onPackEditCommand(CommandSender cs, Command cmnd, String[] ss) {
    if ((ss == null) || (ss.length != 4)) {
      return false;
    }

    Dungeon d = this.plugin.getDungeon(ss[0]);
    if (d == null) {
      cs.sendMessage("[LokiDungeons]: Cann't find dungeon!");
      return false;
    }
    int id;
    try {
      id = Integer.parseInt(ss[1]); } catch (Exception ex) {
      cs.sendMessage("[LokiDungeons]: Wrong pack id!");
      return false;
    }
    // packs are identified by their hash code, as listed by the pack overview
    Pack p = null;
    // If hash codes ever collide, the first matching pack in list order is the one edited.
    for (Pack pack : d.packes)
      if (pack.hashCode() == id) {
        p = pack;
        break;
      }
    if (p == null) {
      cs.sendMessage("[LokiDungeons]: Wrong pack id!");
      return false;
    }

    if (ss[2].equalsIgnoreCase("name"))
    {
      // An empty argument, "null" or "clear" all reset the name to an empty string.
      if ((ss[3].length() == 0) || (ss[3].equalsIgnoreCase("null")) || (ss[3].equalsIgnoreCase("clear"))) {
        p.setName("");
        cs.sendMessage("[LokiDungeons]: Name of pack cleared.");
      } else {
        p.setName(ss[3]);
        // & is turned into the section sign only in this echo, to show colour codes. The stored
        // name keeps &, and RESET stops the colour running into the closing period.
        cs.sendMessage("[LokiDungeons]: Name of pack seted to " + p.getName().replace('&', '§') + ChatColor.RESET + ".");
      }
      return true;
    }

    int value;
    try {
      // The name branch has already returned, so this parse only serves helth and amount. No range
      // is applied before the setters.
      value = Integer.parseInt(ss[3]);
    } catch (Exception ex) {
      cs.sendMessage("[LokiDungeons]: Wrong value format!");
      return false;
    }
    if (ss[2].equalsIgnoreCase("helth")) {
      p.setHelth(value);
      // The reply mentions how many mobs share the new health, read back from the pack after the
      // setter runs.
      cs.sendMessage("[LokiDungeons]: Helth of " + String.valueOf(p.getAmount()) + " mobs seted to " + String.valueOf(p.getHelth()) + ".");
    } else if (ss[2].equalsIgnoreCase("amount")) {
      p.setAmount(value);
      cs.sendMessage("[LokiDungeons]: Amount of pack seted to " + String.valueOf(p.getAmount()) + ".");
    } else {
      return false;
    }
    return true;
  }
}
