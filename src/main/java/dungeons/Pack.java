/*
 * Describes a group of mobs of one entity type that spawns at a fixed block in the plugin's
 * dungeon world, with optional custom health and name. It is read from and written to a config
 * section. spawn first offers a PackSpawnEvent that listeners can cancel, then uses the amount,
 * type, health and name read back from that event. The spawned mobs are added to the owning
 * dungeon's spawned list, which is how Dungeon.unload removes them.
 */
package dungeons;

import dungeons.events.PackSpawnEvent;
import dungeons.events.PackSpawnedEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Skeleton;
import org.bukkit.inventory.ItemStack;

public class Pack {
    public final int pack_x;//координаты спавна паков !!!НЕ ПОСТАНОВКИ!!!
    public final int pack_y;
    public final int pack_z;
    private int amount;//кол-во мобов в пакете
    private String name;//имя моба
    private int maxHelth;//макс здоровье
    public final String packType; //тип мобов

    private final LokiDungeons plugin; //плагин
    private final Dungeon dungeon;//инстенс подземелья

    public Pack(String type, int count, int x, int y, int z, LokiDungeons pl,Dungeon d){
        this.packType=type;
        this.amount=count;
        this.pack_x=x;
        this.pack_y=y;
        this.pack_z=z;
        this.plugin=pl;
        this.maxHelth=0;
        // "NULL" is the no-custom-name marker that spawn checks, and a health of 0 keeps the mob's
        // default health.
        this.name="NULL";
        this.dungeon=d;
    }
    public Pack(ConfigurationSection cs, LokiDungeons pl, Dungeon d){
        this.packType=cs.getString("type");
        this.amount=cs.getInt("amount");
        this.maxHelth=cs.getInt("helth");
        this.name=cs.getString("name");
        this.pack_x=cs.getInt("x");
        this.pack_y=cs.getInt("y");
        this.pack_z=cs.getInt("z");

        this.plugin=pl;
        dungeon=d;
    }
    //геттеры и сетеры
    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }


    public int getHelth() {
        return maxHelth;
    }

    public void setHelth(int helth) {//установка здоровья >0.
        if(helth>0)this.maxHelth = helth;
    }



    public void setName(String name) {
        // Each & becomes §, the Minecraft formatting prefix. A null or empty name falls back to
        // the "NULL" marker.
        if(name!=null&&name.length()!=0){this.name = name.replace('&','§');}else{this.name="NULL";}
    }
    public String getName() {
        return this.name;
    }
    //сохраняем ;3
    public void save(ConfigurationSection root){
        // The hashCode only gives each pack its own child key. Loading iterates over all the keys
        // and never uses their values.
        ConfigurationSection cs=root.createSection(String.valueOf(this.hashCode()));
        cs.set("type",this.packType);
        cs.set("amount",this.amount);
        cs.set("x",this.pack_x);
        cs.set("y",this.pack_y);
        cs.set("z",this.pack_z);
        cs.set("helth",this.maxHelth);
        cs.set("name",this.name);
    }
    //спавним и кидаем ивент спавна пачки
    public void spawn(){
        LivingEntity[] entities;
        // The spawn point is centred in the block at +0.5 on x and z, and sits one block above
        // pack_y. Its chunk is loaded before any mob spawns.
        Location l=new Location(Bukkit.getWorld(plugin.world),pack_x+0.5,pack_y+1,pack_z+0.5);
        l.getChunk().load();
        PackSpawnEvent event=new PackSpawnEvent(dungeon.name,amount, EntityType.fromName(packType),name,maxHelth,pack_x,pack_y,pack_z);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if(event.isCancelled())return;
        entities=new LivingEntity[event.getAmount()];
        for (int i=0;i< event.getAmount();i++) {
            // The cast requires the event's entity type to be a living entity.
            entities[i]=(LivingEntity)plugin.getServer().getWorld(plugin.world).spawnEntity(l,event.getPackType());
            if(entities[i].getType().equals(EntityType.SKELETON)){
                Skeleton s=(Skeleton)entities[i];
                s.setSkeletonType(Skeleton.SkeletonType.NORMAL);
                s.getEquipment().setItemInHand(new ItemStack(Material.BOW));
                s.getEquipment().setItemInHandDropChance(0.085f);
            }
            // Max health is set before current health so that the current value fits within the
            // new maximum. A value of 0 or less leaves the defaults in place.
            if(event.getMaxHelth()>0){
                entities[i].setMaxHealth(event.getMaxHelth());
                entities[i].setHealth(event.getMaxHelth());
            }
            if(!event.getName().equalsIgnoreCase("NULL"))entities[i].setCustomName(event.getName());
            // The mobs are kept from despawning at a distance and recorded in dungeon.spawned, so
            // that unload can remove them.
            entities[i].setRemoveWhenFarAway(false);
            dungeon.spawned.add(entities[i]);
        }
        PackSpawnedEvent e=new PackSpawnedEvent(dungeon.name,entities);
        Bukkit.getServer().getPluginManager().callEvent(e);
    }

}
