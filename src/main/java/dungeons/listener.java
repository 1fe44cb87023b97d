/*
 * Handles Bukkit events for dungeons kept in the single world named plugin.world. Portals move
 * players between dungeon entries and exits, and may trigger a dungeon load. Redstone spawns
 * bosses, which are tracked in plugin.bosses as BossEntity objects that take damage in place of
 * vanilla health. Deaths inside a dungeon are recorded in RespawnInfo and read back on respawn.
 * Other handlers guard blocks, hanging entities, spawns and explosions by permission, and handle
 * wand selection.
 */
package dungeons;

import dungeons.events.BossSpawnEvent;
import dungeons.events.DungeonLoadEvent;
import dungeons.events.DungeonPlayerPortalEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityPortalEnterEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;

public class listener implements Listener {
	private final LokiDungeons plugin;
	/**
	 * Lower-cased player name mapped to dungeon name. onPlayerDeth fills it and onPlayerRespawn
	 * removes the entry.
	 */
	private HashMap<String, String> RespawnInfo = new HashMap<>();
	listener(LokiDungeons plugin){
		this.plugin=plugin;
	}
	
	@EventHandler
	public void onPortalEnter(EntityPortalEnterEvent e){
		if(e.getEntityType()!= EntityType.PLAYER){
			return;
		}
		final Player p = (Player) e.getEntity();
		if(!p.hasPermission("lokidungeons.interact")){
			return;
		}
		// Portals outside the dungeon world are checked as dungeon entries, and portals inside it
		// as exits.
		if(!e.getLocation().getWorld().getName().equals(plugin.world)){
			for(final Dungeon d : plugin.dungeons){
				if(d.is_entry(e.getLocation().getBlockX(), e.getLocation().getBlockY(), e.getLocation().getBlockZ(), e.getLocation().getWorld().getName())){
					DungeonPlayerPortalEvent event = new DungeonPlayerPortalEvent(p, d.name, false, d.loaded);
					plugin.getServer().getPluginManager().callEvent(event);
					if(event.isCancelled())
						return;
					Dungeon.entry en = d.getEnter();
					final Location l = new Location(plugin.getServer().getWorld(en.world), en.x0, en.y0, en.z0);
					// The target chunk is loaded up front, so the deferred teleport below lands in
					// a loaded chunk.
					if(!l.getChunk().isLoaded())
						l.getChunk().load();
					// The teleport runs in a scheduled sync task instead of inside the portal
					// event itself.
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
						public void run(){
							p.teleport(l, TeleportCause.NETHER_PORTAL);
						}
					});
					// Loading happens after the teleport is scheduled. A cancelled
					// DungeonLoadEvent stops only the load, not the teleport.
					if(!d.loaded){
						DungeonLoadEvent dle = new DungeonLoadEvent(d.name);
						Bukkit.getPluginManager().callEvent(dle);
						if(!dle.isCancelled()){
							plugin.load_dungeon(d.name);
						}
					}
					return;
				}
			}
		}
		else
		{
			for(final Dungeon d : plugin.dungeons){
				if(d.is_exit(e.getLocation().getBlockX(), e.getLocation().getBlockY(), e.getLocation().getBlockZ())){
					DungeonPlayerPortalEvent event = new DungeonPlayerPortalEvent(p, d.name, true, d.loaded);
					plugin.getServer().getPluginManager().callEvent(event);
					if(event.isCancelled())
						return;
					Dungeon.entry ex = d.getExit();
					final Location l = new Location(plugin.getServer().getWorld(ex.world), ex.x0, ex.y0, ex.z0);
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
						public void run(){
							if(!l.getChunk().isLoaded())
								l.getChunk().load();
							p.teleport(l, TeleportCause.PLUGIN);
						}
					});
					// Leaving through an exit calls allKilled on the dungeon right after the
					// teleport is scheduled.
					d.allKilled();
					return;
				}
			}
		}
	}
	@EventHandler
	public void OnProjectileHit(ProjectileHitEvent e){
		if(e.getEntity()==null)
			return;
		if(!e.getEntity().getWorld().getName().equalsIgnoreCase(plugin.world))
			return;
		if(e.getEntity().getType()== EntityType.FIREBALL){
			// A fireball carrying BossDamage metadata explodes on impact, with power equal to the
			// stored int.
			if(e.getEntity().hasMetadata("BossDamage"))
				e.getEntity().getWorld().createExplosion(e.getEntity().getLocation(), e.getEntity().getMetadata("BossDamage").get(0).asInt());
		}
	}
	@EventHandler
	public void onCreatureSpawn (CreatureSpawnEvent e){
		if(!e.getLocation().getWorld().getName().equals(plugin.world))
			return;
		// Only CUSTOM and DEFAULT spawns survive in the dungeon world, so entities spawned through
		// spawnEntity, such as bosses, still appear.
		if(e.getSpawnReason() != SpawnReason.CUSTOM && e.getSpawnReason() != SpawnReason.DEFAULT){
			e.setCancelled(true);
		}
	}
	@EventHandler
	public void onBossDamage(EntityDamageEvent e){
		if(e.getEntity()==null)
			return;
		if(!e.getEntity().getWorld().getName().equalsIgnoreCase(plugin.world))
			return;
		if(e.getEntity().getType()== EntityType.ITEM_FRAME){
			// Item frames ignore every cause except direct attacks. Those attacks are filtered by
			// permission in the EntityDamageByEntityEvent handler.
			if(e.getCause() != DamageCause.ENTITY_ATTACK){
				e.setCancelled(true);
			}
			return;
		}
		if(!(e.getEntity() instanceof LivingEntity))
			return;
		if(!e.getEntity().getWorld().getName().equals(plugin.world))
			return;
		// Bukkit also delivers EntityDamageByEntityEvent to this handler. Attacks and projectiles
		// are skipped here so the other handler counts them once.
		if(e.getCause() == DamageCause.ENTITY_ATTACK || e.getCause() == DamageCause.PROJECTILE)
			return;
		if(plugin.bosses.isEmpty())
			return;
		for (BossEntity b : plugin.bosses){
			if(e.getEntity().equals(b.entity)){
				// Explosions do nothing to a boss. Other causes, such as fire or falls, go to
				// BossEntity.damage with no attacker. Vanilla damage is always cancelled.
				if(e.getCause() != DamageCause.ENTITY_EXPLOSION && e.getCause() != DamageCause.BLOCK_EXPLOSION)
					b.damage(e.getDamage(), null);
				e.setCancelled(true);
				return;
			}
		}
	}
	@EventHandler(priority = EventPriority.MONITOR)
	public void onBossDamage(EntityDamageByEntityEvent e){
		if(e.getEntity()==null)
			return;
		if(!e.getEntity().getWorld().getName().equalsIgnoreCase(plugin.world))
			return;
		// Boss projectiles carry their damage as BossDamage metadata, which overrides the vanilla
		// amount.
		if(e.getDamager().getType()==EntityType.EGG||e.getDamager().getType()==EntityType.SNOWBALL||e.getDamager().getType()==EntityType.FIREBALL||
				e.getDamager().getType()==EntityType.SMALL_FIREBALL||e.getDamager().getType()==EntityType.ARROW){
			if(e.getDamager().hasMetadata("BossDamage"))
				e.setDamage(e.getDamager().getMetadata("BossDamage").get(0).asInt());
		}
		if(e.getEntity().getType()== EntityType.ITEM_FRAME){
			if(e.getCause() == DamageCause.ENTITY_ATTACK){
				// Only players holding lokidungeons.break can hit item frames. Every other damager
				// or cause is cancelled.
				if(e.getDamager().getType()==EntityType.PLAYER){
					if(!((Player) e.getDamager()).hasPermission("lokidungeons.break")){
						e.setCancelled(true);
					}
				}
				else{
					e.setCancelled(true);
				}
			}
			else{
				e.setCancelled(true);
			}
			return;
		}
		if(!e.getEntity().getType().isAlive())
			return;
		if(!e.getEntity().getWorld().getName().equals(plugin.world))
			return;
		// This runs at MONITOR priority, so damage already cancelled by another listener is
		// ignored.
		if(e.isCancelled())
			return;
		// Only living entities with a visible custom name can be bosses, which skips the scan of
		// plugin.bosses for ordinary mobs.
		if(!((LivingEntity) e.getEntity()).isCustomNameVisible())
			return;
		for (BossEntity b : plugin.bosses){
			if(e.getEntity().equals(b.entity)){
				e.setCancelled(true);
				if(e.getCause() != DamageCause.ENTITY_EXPLOSION && e.getCause() != DamageCause.BLOCK_EXPLOSION) {
					// The attacker credited is the damager itself if it is living, or the shooter
					// if it is a projectile. Otherwise it is null.
					if (e.getDamager() != null){
						if(e.getDamager() instanceof LivingEntity){
							b.damage(e.getDamage(), (LivingEntity) e.getDamager());
						}
						else if(e.getDamager() instanceof Projectile){
							b.damage(e.getDamage(), ((Projectile)e.getDamager()).getShooter());
						}
						else{
							b.damage(e.getDamage(), null);
						}
					}
					else
						b.damage(e.getDamage(), null);
					// The event is cancelled and its damage zeroed, so only BossEntity's own
					// health changes.
					e.setDamage(0);
				}
				return;
			}
		}
	}
	@EventHandler(priority = EventPriority.MONITOR)
	public void onBossPotion(PotionSplashEvent e){
		if(!e.getEntity().getWorld().getName().equals(plugin.world))
			return;
		if(e.isCancelled())
			return;
		if(plugin.bosses.isEmpty())
			return;
		// Candidates are living entities hit by the splash that have a visible custom name. Each
		// one that matches a BossEntity gets intensity 0, so potions have no effect on bosses.
		List<LivingEntity> bosses = new ArrayList<LivingEntity>();
		for(Entity ent: e.getAffectedEntities()){
			if(ent instanceof LivingEntity){
				if(((LivingEntity) ent).isCustomNameVisible()){
					bosses.add((LivingEntity) ent);
				}
			}
		}
		for (BossEntity b : plugin.bosses){
			if(bosses.isEmpty())
				return;
			for(LivingEntity ent : bosses){
				if(ent.equals(b.entity)){
					e.setIntensity(ent, 0);
					// Removing from the list inside its own for-each is only valid because the
					// loop breaks immediately afterwards.
					bosses.remove(ent);
					break;
				}
			}
		}
	}
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerDeth(PlayerDeathEvent e){
		if(!e.getEntity().getWorld().getName().equals(plugin.world))
			return;
		for(Dungeon d : plugin.dungeons){
			if(d.in_this(e.getEntity().getLocation().getBlockX(), e.getEntity().getLocation().getBlockY(), e.getEntity().getLocation().getBlockZ())){
				// Dying inside a dungeon records it for respawn and calls spawnRefill on every
				// boss of that dungeon.
				RespawnInfo.put(e.getEntity().getName().toLowerCase(), d.name);
				for(Boss b : d.bosses){
					b.spawnRefill();
				}
				return;
			}
		}
	}
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerRespawn(PlayerRespawnEvent e){
		if(!e.getRespawnLocation().getWorld().getName().equals(plugin.world))
			return;
		if(RespawnInfo.containsKey(e.getPlayer().getName().toLowerCase())){
			// The entry is consumed even when no dungeon with that name is found, in which case
			// the respawn location stays unchanged.
			String name = RespawnInfo.remove(e.getPlayer().getName().toLowerCase());
			for(Dungeon d : plugin.dungeons){
				if(d.name.equalsIgnoreCase(name)){
					Dungeon.entry ex = d.getRespawn();
					// The 0.5 offsets put the player in the centre of the respawn block.
					Location l = new Location(plugin.getServer().getWorld(ex.world), ex.x0+.5, ex.y0, ex.z0+.5);
					e.setRespawnLocation(l);
					return;
				}
			}
		}
	}
	@EventHandler(priority = EventPriority.MONITOR)
	public void onBossInvSet(InventoryCloseEvent e){
		// An inventory with no holder whose title is two words, a dungeon name and a boss name, is
		// treated as a boss equipment editor. The words may use Latin or Cyrillic letters, digits,
		// _ and -, and the boss word may also contain &.
		if(e.getInventory().getHolder()== null && e.getInventory().getName().matches("[А-Яа-яA-Za-z0-9_-]+[ ][&А-Яа-яA-Za-z0-9_-]+")){
			 String d = e.getInventory().getName().split(" ") [0];
			 String b = e.getInventory().getName().split(" ") [1];
			 Dungeon dungeon = plugin.getDungeon(d);
			 if(dungeon == null)
				 return;
			 Boss boss = null;
			 for(Boss B : dungeon.bosses){
				 if(B.boss_name.equalsIgnoreCase(b)){
					 boss = B;
					 break;
				 }
			 }
			 if(boss != null){
				 // Slots 0 to 3 become the armour pieces and slot 5 the hand item. Slot 4 is not
				 // read.
				 boss.setHelmet(e.getInventory().getItem(0));
				 boss.setChest(e.getInventory().getItem(1));
				 boss.setLeggs(e.getInventory().getItem(2));
				 boss.setBoots(e.getInventory().getItem(3));
				 boss.setHand(e.getInventory().getItem(5));
				 ((Player)e.getPlayer()).sendMessage("[LokiDungeons]: " + b +"'s armor is compleatly setuped!");
			 }
			 return;
		}
	}
	@EventHandler
	public void SummonBoss(BlockRedstoneEvent e){
		if(!e.getBlock().getWorld().getName().equals(plugin.world))
			return;
		// Only a current above 0 is handled.
		if(e.getNewCurrent()>0){
			for(Dungeon d : plugin.dungeons){
				if(d.in_this(e.getBlock().getX(), e.getBlock().getY(), e.getBlock().getZ())){
					// Bosses in a dungeon that is not loaded never spawn.
					if(!d.loaded){
						return;
					}
					for(Boss b : d.bosses){
						if(b.isStart(e.getBlock().getX(),e.getBlock().getY(),e.getBlock().getZ())){
							// When spawnInformation returns true, the current is forced to 0 and
							// nothing is spawned.
							if(b.spawnInformation()){
								e.setNewCurrent(0);
								return;
							}
							for(BossEntity be : plugin.bosses){
								if(be.boss.equals(b)){
									// A live, valid entity for this boss blocks a second spawn. A
									// dead or invalid one gets spawnError before a replacement is
									// spawned.
									if(be.entity != null && !be.entity.isDead() && be.entity.isValid()){
										return;
									}
									be.spawnError();
									break;
								}
							}
							Location l = new Location(e.getBlock().getWorld(),b.boss_x,b.boss_y,b.boss_z);
							b.spawned=true;
							// The entity type comes from the boss_type string through
							// EntityType.fromName, and the result is cast to LivingEntity.
							LivingEntity livingBoss = (LivingEntity) e.getBlock().getWorld().spawnEntity(l, EntityType.fromName(b.boss_type));
							BossEntity bossEntity = new BossEntity(livingBoss, b, plugin);
							BossSpawnEvent event = new BossSpawnEvent(livingBoss, d.name, b.boss_helth, b.boss_name);
							plugin.getServer().getPluginManager().callEvent(event);
							// If BossSpawnEvent is cancelled, spawnError is called on the new
							// entity and it is never added to plugin.bosses.
							if(event.isCancelled()){
								bossEntity.spawnError();
								return;
							}
							// Health is taken from the event, so listeners can change the
							// configured boss_helth.
							bossEntity.helth = event.getHelth();
							plugin.bosses.add(bossEntity);
							b.eb = bossEntity;
							// Players within 15 blocks are told about the spawn. In the boss name,
							// & is replaced by the § colour prefix.
							for(Entity ent : livingBoss.getNearbyEntities(15, 15,15)){
								if(ent instanceof Player){
									((Player) ent).sendMessage(ChatColor.RED+""+ChatColor.BOLD +b.boss_name.replace('&', '§') + ChatColor.RESET+ChatColor.RED+" was aroused!");
								}
							}
							return;
						}
					}
					return;
				}
			}
		}
	}
	@EventHandler
    public void onExplode(EntityExplodeEvent e){
		if(!e.getLocation().getWorld().getName().equals(plugin.world))
			return;
		// Explosions in the dungeon world are cancelled and their block list cleared, so no blocks
		// are destroyed.
		e.blockList().clear();
		e.setCancelled(true);
	}
	@EventHandler
	public void onBossExplode(ExplosionPrimeEvent e){
		if(!e.getEntity().getLocation().getWorld().getName().equals(plugin.world))
			return;
		// Every priming entity in the dungeon world is stopped. Creepers are then replaced by an
		// explosion with the same radius and fire flag, but with block breaking off.
		e.setCancelled(true);
		if(!e.getEntityType().equals(EntityType.CREEPER))
			return;
		e.getEntity().getWorld().createExplosion(e.getEntity().getLocation().getX(),e.getEntity().getLocation().getY(),e.getEntity().getLocation().getZ(),e.getRadius(),e.getFire(), false);
	}
	@EventHandler
    public void onTryToRemoveBlock(BlockBreakEvent e){
    	if(!e.getBlock().getWorld().getName().equals(plugin.world))
    		return;
    	if(e.getPlayer().hasPermission("lokidungeons.break"))
    		return;
    	e.setCancelled(true);
    }
	@EventHandler
    public void onTryToRemoveHanging(HangingBreakEvent e){
		if(!e.getEntity().getWorld().getName().equals(plugin.world))
			return;
		// Only removal by an entity goes on to the by-entity handler below. Every other cause is
		// cancelled.
		if(e.getCause()!= HangingBreakEvent.RemoveCause.ENTITY)
			e.setCancelled(true);
    }
	@EventHandler
    public void onTryToRemoveHanging(HangingBreakByEntityEvent e){
		if(!e.getEntity().getWorld().getName().equals(plugin.world))
			return;
		// Hanging entities can be removed only by players with lokidungeons.break.
		if(e.getRemover().getType() != EntityType.PLAYER)
			e.setCancelled(true);
		else if(!((Player)e.getRemover()).hasPermission("lokidungeons.break"))
			e.setCancelled(true);
    }
	@EventHandler
    public void onBuildInDungeon(BlockPlaceEvent e){
    	if(!e.getBlock().getWorld().getName().equals(plugin.world))
    		return;
    	if(e.getPlayer().hasPermission("lokidungeons.place"))
    		return;
    	e.setCancelled(true);
    }
	@EventHandler
    public void onBuildInDungeon(HangingPlaceEvent e){
    	if(!e.getBlock().getWorld().getName().equals(plugin.world))
    		return;
    	if(e.getPlayer().hasPermission("lokidungeons.place"))
    		return;
    	e.setCancelled(true);
    }
	@EventHandler
    public void onClickWand(PlayerInteractEvent e){
		if(!e.hasBlock() && !e.hasItem())
			return;
    	// Type id 0 means an empty hand.
    	if(e.getPlayer().getItemInHand()== null || e.getPlayer().getItemInHand().getTypeId()== 0)
    		return;
    	if(e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_AIR)
    		return;
    	// In the dungeon world, right-clicking a block with any of the listed item ids is
    	// cancelled unless the player has lokidungeons.place.
    	if(e.getClickedBlock().getWorld().getName().equals(plugin.world) && (e.getPlayer().getItemInHand().getTypeId()== 325 || e.getPlayer().getItemInHand().getTypeId()== 326 
    			|| e.getPlayer().getItemInHand().getTypeId() == 327 || e.getPlayer().getItemInHand().getTypeId() == 328 || e.getPlayer().getItemInHand().getTypeId() == 333
    			|| e.getPlayer().getItemInHand().getTypeId() == 342 || e.getPlayer().getItemInHand().getTypeId() == 343 || e.getPlayer().getItemInHand().getTypeId() == 407
    			|| e.getPlayer().getItemInHand().getTypeId() == 408) && !e.getPlayer().hasPermission("lokidungeons.place") && e.getAction()== Action.RIGHT_CLICK_BLOCK){
    		e.setCancelled(true);
    	}
    	if(!e.getPlayer().hasPermission("lokidungeons.select"))
    		return;
    	if(e.getPlayer().getItemInHand().getTypeId()!= plugin.wand)
    		return;
    	if(e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_AIR)
    		return;
    	// With the wand, a left click stores position 0 (select with true) and a right click
    	// stores position 1 (false).
    	if(e.getAction() == Action.LEFT_CLICK_BLOCK){
    		plugin.select(e.getClickedBlock(), true, e.getPlayer().getName());
    		e.getPlayer().sendMessage(ChatColor.LIGHT_PURPLE + "Position 0 x:" + e.getClickedBlock().getX() +"; y:"+ e.getClickedBlock().getY() +"; z:"+ e.getClickedBlock().getZ());
    	}else if(e.getAction() == Action.RIGHT_CLICK_BLOCK){
    		plugin.select(e.getClickedBlock(), false, e.getPlayer().getName());
    		e.getPlayer().sendMessage(ChatColor.LIGHT_PURPLE + "Position 1 x:"+ e.getClickedBlock().getX() +"; y:"+ e.getClickedBlock().getY() +"; z:"+ e.getClickedBlock().getZ());
    	}
    	// The click is cancelled, so selecting does not also break or use the block.
    	e.setCancelled(true);
    }
	@EventHandler
	public void onBossInteract(PlayerInteractEntityEvent e){
		if(!e.getPlayer().getWorld().getName().equalsIgnoreCase(plugin.world))
			return;
		if(e.getRightClicked().getType() == EntityType.ITEM_FRAME){
			// Right-clicking an item frame in the dungeon world needs lokidungeons.place.
			if(!e.getPlayer().hasPermission("lokidungeons.place")){
				e.setCancelled(true);
			}
			return;
		}
		if(e.getRightClicked() == null)
			return;
		if(!e.getRightClicked().getType().isAlive())
			return;
		if(!((LivingEntity)e.getRightClicked()).isCustomNameVisible())
			return;
		if(plugin.bosses.isEmpty())
			return;
		// Right-clicking a tracked boss reports its current BossEntity health to the player.
		for (BossEntity b : plugin.bosses){
			if(e.getRightClicked().equals(b.entity)){
				e.getPlayer().sendMessage(ChatColor.AQUA+"[Information]: "+ChatColor.GREEN+""+ChatColor.ITALIC+"Boss health "+ String.valueOf(b.helth));
				return;
			}
		}
	}
}
