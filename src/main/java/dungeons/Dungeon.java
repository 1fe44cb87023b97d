/*
 * Holds one dungeon's definition and runtime state: its bounding box, entry and exit zones,
 * teleport points, mob packs, bosses and the entities it has spawned. It is built either from
 * selected corners or from a config section, and save writes the same layout back. Point sections
 * are written with x, y, z and zone sections with x0..z1, and the entry constructor tells them
 * apart. The runtime fields loaded, compleated and reloadThreadId are not written by save. unload
 * resets the bosses, cancels any pending reload task and removes everything listed in spawned.
 */
package dungeons;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;

public class Dungeon {
    public final String world;
    public final String name;
    public transient boolean loaded;// загружено ли подземелье
    public transient boolean compleated;//завершено ли подземелье
    /**
     * Id of the pending delayed reload task, where 0 means none is pending; unload cancels the
     * task only when the id is nonzero.
     */
    public transient int reloadThreadId;
    private entry ent=new entry();//бокс входа
    private entry enter=new entry();//внутренняя часть входа
    private entry exit=new entry();//бокс выхода
    private entry wexit=new entry();//внешняя точка выхода
    private entry respawn=new entry();//внутр точка респа
    public List<Boss> bosses=new ArrayList<>();
    public List<Pack> packes=new ArrayList<>();
    public List<Entity>spawned=new ArrayList<>();
    /**
     * Opposite corners of the dungeon box. Either corner may hold the larger value, because
     * in_this accepts both orders.
     */
    public final int x0,x1,y0,y1,z0,z1;//бокс
    public final int resetTime;

    public Dungeon(String name, String world, int x0, int y0, int z0, int x1, int y1, int z1, int resetTime){
        this.name=name;
        this.world=world;
        this.x0=x0;
        this.x1=x1;
        this.y0=y0;
        this.y1=y1;
        this.z0=z0;
        this.z1=z1;
        this.resetTime=resetTime;
        loaded=false;
        compleated=false;
    }

    /**
     * Expects the sections bounds, packeges and bosses under root, since getConfigurationSection
     * returns null for an absent section. The five point and zone sections are nested inside
     * bounds, not directly under root.
     */
    public Dungeon(ConfigurationSection root, LokiDungeons plugin){//загрузка из файла

        this.name=root.getName();

        ConfigurationSection cs=root.getConfigurationSection("bounds");

        this.world=cs.getString("world");

        this.x0=cs.getInt("x0");
        this.y0=cs.getInt("y0");
        this.z0=cs.getInt("z0");

        this.x1=cs.getInt("x1");
        this.y1=cs.getInt("y1");
        this.z1=cs.getInt("z1");

        this.resetTime=root.getInt("reset-time");


        this.enter=new entry(cs.getConfigurationSection("enter-point"));
        this.wexit=new entry(cs.getConfigurationSection("exit-point"));


        this.ent=new entry(cs.getConfigurationSection("enter-zone"));
        this.exit=new entry(cs.getConfigurationSection("exit-zone"));

        this.respawn=new entry(cs.getConfigurationSection("respawn-point"));


        cs=root.getConfigurationSection("packeges");
        for (String s:cs.getKeys(false)) {
            packes.add(new Pack(cs.getConfigurationSection(s),plugin,this));
        }


        cs=root.getConfigurationSection("bosses");
        for (String s:cs.getKeys(false)) {
            bosses.add(new Boss(cs.getConfigurationSection(s),this));
        }


        loaded=false;
        compleated=false;
    }
    public void save(FileConfiguration config){//сохранение
        // Clearing the old section first stops keys from an earlier save, such as packs since
        // removed, from surviving into the new one.
        config.set(name,null);
        ConfigurationSection root=config.createSection(name);


        ConfigurationSection cs=root.createSection("bounds");


        cs.set("world",world);

        cs.set("x0",x0);
        cs.set("y0",y0);
        cs.set("z0",z0);

        cs.set("x1",x1);
        cs.set("y1",y1);
        cs.set("z1",z1);

        root.set("reset-time",resetTime);


        enter.savePoint(cs.createSection("enter-point"));
        wexit.savePoint(cs.createSection("exit-point"));


        ent.saveZone(cs.createSection("enter-zone"));
        exit.saveZone(cs.createSection("exit-zone"));

        respawn.savePoint(cs.createSection("respawn-point"));


        cs=root.createSection("packeges");
        for (Pack p:packes) {
            p.save(cs);
        }


        cs=root.createSection("bosses");
        for (Boss b:bosses) {
            b.save(cs);
        }
    }
    public void unload(){
        reloadBosses();
        loaded=false;
        // Cancelling here stops the pending ReloadDungeon from firing later on a dungeon that is
        // already unloaded.
        if(reloadThreadId!=0)Bukkit.getScheduler().cancelTask(reloadThreadId);
        reloadThreadId=0;
        for(Entity e:spawned){
            e.remove();
        }
        spawned.clear();
    }
    /**
     * The result is also stored in compleated. With no bosses the loop does nothing, so the
     * dungeon counts as completed.
     */
    public boolean allKilled(){
        compleated=false;
        for (Boss b:bosses) {
            if(!b.defeated)return false;
        }
        compleated=true;
        return true;
    }
    /**
     * An inclusive test against the entry zone that accepts either corner order on each axis. For
     * example, with x0=10 and x1=5, x=5 matches the first pair (x<=10 and x>=5). The world name is
     * compared ignoring case.
     */
    public boolean is_entry(int x,int y,int z,String w){
        if(w.equalsIgnoreCase(ent.world)&&((x<=ent.x0&&x>=ent.x1)||(x>=ent.x0&&x<=ent.x1))&&((y<=ent.y0&&y>=ent.y1)||(y>=ent.y0&&y<=ent.y1))&&((z<=ent.z0&&z>=ent.z1)||(z>=ent.z0&&z<=ent.z1))){
            return true;
        }else{
            return false;
        }
    }
    /**
     * The comparisons are strict and no world is checked. A coordinate equal to either bound
     * counts as outside, so a zone with x0 equal to x1 contains nothing.
     */
    public boolean is_exit(int x,int y,int z){
        if(((x<exit.x0&&x>exit.x1)||(x>exit.x0&&x<exit.x1))&&((y<exit.y0&&y>exit.y1)||(y>exit.y0&&y<exit.y1))&&((z<exit.z0&&z>exit.z1)||(z>exit.z0&&z<exit.z1))){
            return true;
        }else{
            return false;
        }
    }
    public void setEntry(int x0, int y0, int z0, int x1, int y1, int z1, String w){
        this.ent.x0=x0;
        this.ent.x1=x1;
        this.ent.y0=y0;
        this.ent.y1=y1;
        this.ent.z0=z0;
        this.ent.z1=z1;
        this.ent.world=w;
    }
    public void setExit(int x0, int y0, int z0, int x1, int y1, int z1){
        this.exit.x0=x0;
        this.exit.x1=x1;
        this.exit.y0=y0;
        this.exit.y1=y1;
        this.exit.z0=z0;
        this.exit.z1=z1;
        // The exit zone always takes the dungeon's own world, while setEntry takes a world from
        // the caller.
        this.exit.world=world;
    }
    public void setWExit(int x0, int y0, int z0, String w){
        this.wexit.x0=x0;
        this.wexit.y0=y0;
        this.wexit.z0=z0;
        this.wexit.world=w;
    }
    public void setEnter(int x, int y, int z){
        this.enter.x0=x;
        this.enter.y0=y;
        this.enter.z0=z;
        this.enter.world=world;
    }
    public void setRespawn(int x, int y, int z, String w){
        this.respawn.x0=x;
        this.respawn.y0=y;
        this.respawn.z0=z;
        this.respawn.world=w;
    }
    public entry getRespawn(){
        return this.respawn;
    }
    public entry getEnter(){
        return enter;
    }
    /**
     * Returns the outer exit point wexit, not the exit zone that is_exit tests.
     */
    public entry getExit(){return wexit;}
    /**
     * A strict test against the dungeon box in either corner order, ignoring the world. With x0=0
     * and x1=10, x=5 is inside but x=0 and x=10 are not.
     */
    public boolean in_this(int x, int y, int z){
        if(((x<x0&&x>x1)||(x>x0&&x<x1))&&((y<y0&&y>y1)||(y>y0&&y<y1))&&((z<z0&&z>z1)||(z>z0&&z<z1))){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Marks every boss as undefeated and unspawned; spawnError is called only on bosses that hold
     * an eb.
     */
    public void reloadBosses(){
        for (Boss b:bosses) {
            b.defeated=false;
            b.spawned=false;
            if (b.eb != null)b.eb.spawnError();
        }
        this.compleated=false;
    }
    /**
     * Serves both as a single point, where only x0, y0 and z0 are used, and as a box with two
     * corners.
     */
    public class entry{
        public String world;
        public int x0,x1,y0,y1,z0,z1;

        public entry(){
        }
        public void savePoint(ConfigurationSection cs){
            cs.set("x", x0);
            cs.set("y", y0);
            cs.set("z", z0);
            cs.set("world",world);
        }
        public void saveZone(ConfigurationSection cs){
            cs.set("x0",x0);
            cs.set("y0",y0);
            cs.set("z0",z0);
            cs.set("x1",x1);
            cs.set("y1",y1);
            cs.set("z1",z1);
            cs.set("world",world);
        }
        /**
         * A section with an int x is read as a point, and its second corner is copied from the
         * first, so it loads as a zone whose two corners are equal.
         */
        entry(ConfigurationSection cs){
            this.world=cs.getString("world");
            if(cs.isInt("x")){
                this.x0=cs.getInt("x");
                this.y0=cs.getInt("y");
                this.z0=cs.getInt("z");
                this.x1=x0;
                this.y1=y0;
                this.z1=z0;
            }else{
                this.x0=cs.getInt("x0");
                this.y0=cs.getInt("y0");
                this.z0=cs.getInt("z0");
                this.x1=cs.getInt("x1");
                this.y1=cs.getInt("y1");
                this.z1=cs.getInt("z1");
            }
        }
    }
}
