/*
 * Bukkit plugin entry point that loads settings, registers commands and the event listener, reads
 * saved dungeons, and creates the dungeon world with a custom generator. Players pick two corners
 * through select, stored per lowercased name in players, and createDungeon turns a complete
 * selection into a Dungeon in the plugin's world. load_dungeon clears entities, spawns packs and
 * schedules a ReloadDungeon task, which unloads the dungeon once its reset time has passed. On
 * disable, most entities in the dungeon world are removed, and every dungeon is unloaded and
 * written to dungeons.lyaml.
 */
package dungeons;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.plugin.java.JavaPlugin;

public class LokiDungeons extends JavaPlugin {
    /**
     * Corner selections keyed by lowercased player name, so select and createDungeon both match a
     * player regardless of case.
     */
    public  HashMap<String, positions> players = new HashMap<>();
    public  List<Dungeon> dungeons = new ArrayList<>();//подземелье
    public  List<BossEntity>bosses=new ArrayList<>();//заспавненные мобы
    public String world;
    /**
     * Item id read from the select-wand config key.
     */
    public int wand;


public void onEnable(){
    Logger l=getServer().getLogger();
        l.info("[LokiDungeons]: enabeling...");


        l.info("[LokiDungeons]: load config...");
        // Config is loaded first because it fills world, which the world creation further down
        // depends on.
        initConfig();
        // When enable is false, the plugin disables itself before it sets up commands, dungeons,
        // the listener or the world.
        if(!getConfig().getBoolean("enable")){
            l.info("[LokiDungeons]: disabeled by config.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        l.info("[LokiDungeons]: config loaded.");


        l.info("[LokiDungeons]: load commands...");
        initCommands();
        l.info("[LokiDungeons]: commands loaded.");


        l.info("[LokiDungeons]: load dungeons...");
        loadDungeons();
        l.info("[LokiDungeons]: dungeons loaded.");

        l.info("[LokiDungeons]: hooking...");
        getServer().getPluginManager().registerEvents(new listener(this),this);//хук слушателя
        l.info("[LokiDungeons]: hooked.");


        l.info("[LokiDungeons]: load world...");
        // Loads or creates the world named in config, using the plugin's own generator and the
        // normal environment.
        WorldCreator worldCreator = new WorldCreator(this.world);
        worldCreator.generator(new generator());
        worldCreator.environment(World.Environment.NORMAL);
        getServer().createWorld(worldCreator);
        l.info("[LokiDungeons]: world loaded.");


        try {
            Metrics metrics = new Metrics(this);
            metrics.start();
        } catch (IOException e) {
            getServer().getLogger().severe("[LokiFix]: I'm failed to submit the statistic.:'(");

            getServer().getLogger().severe(" 00          00 ");
            getServer().getLogger().severe("0  000    000  0");
            getServer().getLogger().severe("  0 X 0  0 X 0  ");
            getServer().getLogger().severe("   000    000   ");
            getServer().getLogger().severe("  O             ");
            getServer().getLogger().severe("  O         O   ");
            getServer().getLogger().severe("            O   ");
            getServer().getLogger().severe("     000000     ");
            getServer().getLogger().severe("    0      0    ");
        }


        l.info("000          00      0 ");
        l.info(" 0            0        ");
        l.info(" 0      000   0  00 00 ");
        l.info(" 0     0   0  0 0    0 ");
        l.info(" 0     0   0  00     0 ");
        l.info(" 0   0 0   0  0 0    0 ");
        l.info("000000  000  00  00 000");
        l.info("0000                                         000 ");
        l.info(" 0  0                                       0   0");
        l.info(" 0   0 00  00  0 00    00   00   00  0 00   0    ");
        l.info(" 0   0  0  0    0  0  0  0 0  0 0  0  0  0   000 ");
        l.info(" 0   0  0  0    0  0  0  0 0000 0  0  0  0      0");
        l.info(" 0  0   0  0    0  0   000 0    0  0  0  0  0   0");
        l.info("0000     00 00 00  00    0  000  00  00  00  000 ");
        l.info("                      000                        ");


        l.info("[LokiDungeons]: compleatly enabeled.");
    }
public void onDisable(){
    Logger l=getServer().getLogger();
    l.info("[LokiDungeons]: disabeling...");
    if(!getConfig().getBoolean("enable"))return;//отключен конфигом: мир и подземелья не загружены


    for(Entity e:Bukkit.getWorld(this.world).getEntities()){//удаление всех сущностей из мира подземелий, кроме игроков, рамок и картин
        if(e.getType()!= EntityType.PLAYER&&e.getType()!=EntityType.ITEM_FRAME&&e.getType()!=EntityType.PAINTING){
            e.remove();
        }
    }
    //сохраняем подземелья.
    l.info("[LokiDungeons]: saving dungeons...");
    // saveDungeons unloads each dungeon before writing it, which also removes its spawned mobs and
    // cancels its reload task.
    saveDungeons();
    l.info("[LokiDungeons]: dungeons saved.");
}
    /**
     * Returns false when the player has no selection, when the selection lacks a corner, or when a
     * dungeon already has the name (ignoring case). Otherwise it adds the dungeon in the plugin's
     * world but does not save it to disk.
     */
    public boolean createDungeon(String player, String name, int resetTime){
        if(!players.containsKey(player.toLowerCase()))return false;
        positions pos=players.get(player.toLowerCase());
        if(!pos.isFull())return false;

        for (Dungeon d:dungeons) {
            if(d.name.equalsIgnoreCase(name)){
                return false;
            }
        }

        this.dungeons.add(new Dungeon(name, this.world, pos.getX0(), pos.getY0(), pos.getZ0(), pos.getX1(), pos.getY1(), pos.getZ1(), resetTime));

        return true;
    }
    //зачистка и респавн всех подземелий
    public  void load_dungeon(){
        for(Entity e:Bukkit.getWorld(this.world).getEntities()){//удаление всех сущностей из мира подземелий, кроме игроков, рамок и картин
            if(e.getType()!= EntityType.PLAYER&&e.getType()!=EntityType.ITEM_FRAME&&e.getType()!=EntityType.PAINTING)e.remove();
        }

        for (Dungeon d:dungeons) {//все подземелья
            // unload cancels any pending reload task and removes the previous load's entities
            // before the packs spawn again.
            d.reloadBosses();
            d.unload();
            for(Pack p:d.packes) {//паки
                p.spawn();
            }
            //пока без боссов
            d.loaded=true;
            // The task id is stored so that unload can cancel it. After resetTime ticks,
            // ReloadDungeon unloads the dungeon.
            d.reloadThreadId=Bukkit.getScheduler().scheduleSyncDelayedTask(this,new ReloadDungeon(d),d.resetTime);//крон релоада с задержкой
        }
    }
    //зачистка и респавн одного конкретного подземелья по имени
    public void load_dungeon(String name){
        Location lb=null;
        for(Dungeon d:dungeons){
            if(d.name.equalsIgnoreCase(name)){

                // Only entities whose block position lies strictly inside the dungeon box, as
                // tested by in_this, are removed.
                for(Entity e:Bukkit.getWorld(this.world).getEntities()){//удаление сущностей внутри подземелья, кроме игроков, рамок и картин
                    if(e.getType()!= EntityType.PLAYER&&e.getType()!=EntityType.ITEM_FRAME&&e.getType()!=EntityType.PAINTING&&d.in_this(e.getLocation().getBlockX(),e.getLocation().getBlockY(),e.getLocation().getBlockZ()))e.remove();
                }
                if(!d.packes.isEmpty()) {
                    for(Pack p:d.packes) {//паки
                        p.spawn();
                    }
                }

                d.reloadBosses();
                if (!d.bosses.isEmpty()) {
                    for (Boss b : d.bosses) {
                        // Each boss's final position is set to block type id 7, and its chunk is
                        // loaded first.
                        lb = new Location(Bukkit.getWorld(this.world), b.final_x, b.final_y, b.final_z);
                        lb.getChunk().load();
                        Bukkit.getWorld(this.world).getBlockAt(lb).setTypeId(7);
                    }
                }

                d.loaded=true;
                // Only the first dungeon whose name matches (ignoring case) is handled, because
                // the method returns right after scheduling.
                d.reloadThreadId=Bukkit.getScheduler().scheduleSyncDelayedTask(this,new ReloadDungeon(d),d.resetTime);//крон релоада с задержкой
                return;
            }
        }
    }
    /**
     * Only unloads the dungeon and does not respawn its packs. Returns false when no dungeon has
     * the name.
     */
    public boolean reloadDungeon(String name){
        Dungeon d=getDungeon(name);
        if(d==null)return false;
        d.unload();

        return true;
    }
    /**
     * Unloads every dungeon. Returns false only when there are none.
     */
    public boolean reloadDungeon(){
        if(dungeons.isEmpty())return false;
        for(Dungeon d:dungeons){
            d.unload();
        }
        return true;
    }

    /**
     * Case-insensitive lookup that returns the first match, or null if there is none.
     */
    public Dungeon getDungeon(String name) {
        for (Dungeon d : dungeons) {
            if (d.name.equalsIgnoreCase(name)) {
                return d;
            }
        }
        return null;
    }

    //config
    private void initConfig() {
    FileConfiguration config = getConfig();

        // Missing or wrongly typed keys get defaults: enable false, select-wand 369 and world
        // "dungeons". saveConfig then writes these back, so the file lists every key.
        if(!config.isBoolean("enable"))config.set("enable", false);
        if(!config.isInt("select-wand"))config.set("select-wand", 369);
        this.wand=config.getInt("select-wand");

        if(!config.isString("world"))config.set("world", "dungeons");
        this.world=config.getString("world");

    saveConfig();
    }
    public boolean select(Block b, boolean zero, String name){
        // The first selection creates the record. The remove and put afterwards store the same
        // object again under the same key.
        if(!players.containsKey(name.toLowerCase())){players.put(name.toLowerCase(), new positions());}
        positions p=players.get(name.toLowerCase());
        if(zero){
            p.set0(b);
        }else{
            p.set1(b);
        }
        players.remove(name.toLowerCase());
        players.put(name.toLowerCase(), p);
        return true;
    }
    //dungeons
    protected  void saveDungeons(){
        // Rewrites the whole file: the old file is deleted and recreated, so dungeons no longer in
        // the list drop out of it.
        try {
            File f=new File(getDataFolder(),"dungeons.lyaml");

            if(f.exists()) deleteDirectory(f);
            f.createNewFile();
            FileConfiguration config=YamlConfiguration.loadConfiguration(f);

            for(Dungeon d:dungeons){
                // Each dungeon is unloaded before it is saved, which despawns its mobs and resets
                // its bosses.
                d.unload();
                d.save(config);
            }
            config.save(f);
        } catch (IOException ex) {
            Logger.getLogger(LokiDungeons.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
    /**
     * Loads the current file and replaces only this dungeon's section, keeping the others. The
     * dungeon itself is not unloaded.
     */
    public void saveDungeon(Dungeon d){
        try {
            File f=new File(getDataFolder(),"dungeons.lyaml");

            if(!f.exists())f.createNewFile();
            FileConfiguration config=YamlConfiguration.loadConfiguration(f);

            d.save(config);
            config.save(f);
        } catch (IOException ex) {
            Logger.getLogger(LokiDungeons.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
    protected  void loadDungeons(){
        File f=new File(getDataFolder(),"dungeons.lyaml");
        if(f.exists()) {
            FileConfiguration config=YamlConfiguration.loadConfiguration(f);
            // Each top-level key is one dungeon's name and section. The logged count is the number
            // of these keys.
            for (String s:config.getKeys(false)) {
                dungeons.add(new Dungeon(config.getConfigurationSection(s),this));
            }
            getServer().getLogger().info("[LokiDungeons]: ".concat(String.valueOf(config.getKeys(false).size())).concat(" dungeons loaded."));
        }else{
            getServer().getLogger().info("[LokiDungeons]: can't find dungeons file.");
        }

    }
    //commands
    private void initCommands() {
        // A single executor instance serves all seven commands. Each command must be declared in
        // plugin.yml, or getCommand returns null.
        commandBlock cb=new commandBlock(this);

        getCommand("ldcd").setExecutor(cb);
        getCommand("ldce").setExecutor(cb);
        getCommand("ldcm").setExecutor(cb);
        getCommand("ldep").setExecutor(cb);
        getCommand("ldeb").setExecutor(cb);
        getCommand("ldrd").setExecutor(cb);
        getCommand("ldtc").setExecutor(cb);
    }
    //выделенные игроком точки
    public class positions {

        /**
         * These stay null until a corner is set, which is what isFull checks. The int getters
         * unbox these values, so call them only after isFull returns true.
         */
        private Integer x0;
        private Integer y0;
        private Integer z0;

        private Integer x1;
        private Integer y1;
        private Integer z1;
        public positions(){

        }

        public boolean isFull(){

            if(x0==null||x1==null||y0==null||y1==null||z0==null||z1==null)return false;
            return true;
        }
        public int getX0(){
        return x0;
        }
        public int getY0(){
            return y0;
        }
        public int getZ0(){
            return z0;
        }
        public int getX1(){
            return x1;
        }
        public int getY1(){
            return y1;
        }
        public int getZ1(){
            return z1;
        }


        public void set0(Block b){
        x0=b.getX();
        y0=b.getY();
        z0=b.getZ();
        }
        public void set1(Block b){
            x1=b.getX();
            y1=b.getY();
            z1=b.getZ();
        }
    }
    /**
     * Run once by the scheduler after the reset delay. It clears reloadThreadId before calling
     * unload, so unload does not try to cancel the task that is currently running.
     */
    private static class ReloadDungeon implements Runnable{
        private Dungeon dungeon;
        public ReloadDungeon(Dungeon d){
            dungeon=d;
        }
        @Override
        public void run(){
            dungeon.reloadThreadId=0;
            dungeon.unload();
        }
    }
    /**
     * Deletes recursively, removing children before their directory because File.delete does not
     * remove a non-empty directory. A plain file is simply deleted.
     */
    private void deleteDirectory(File dir){
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                File child=new File(dir, children[i]);
                deleteDirectory(child);
            }


            dir.delete();
        }else{
            dir.delete();
        }
    }
}
