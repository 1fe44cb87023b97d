// The stand-in server's console: starts the server with the plug-ins given, then takes one line a tick from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityPortalEnterEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;

public class Console {
    private final Server server;

    public Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        Server server = new Server(new File("."), out);
        PluginManager pm = server.getPluginManager();
        for (String jar : args)
            pm.enablePlugin(pm.loadPlugin(new File(jar)));
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && console.line(line)) {
            // one line a tick
        }
        server.stop();
    }

    /** Takes one console line, then a tick passes; false after "stop". */
    public boolean line(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            if (w[0].equals("stop"))
                return false;
            if (w[0].equals("wait")) {
                for (int i = Integer.parseInt(w[1]); i > 0; i--)
                    server.tick();
                return true;
            }
            run(w, line.trim());
        } catch (RuntimeException e) {
            server.getOut().println("Bad line '" + line + "': " + e);
        }
        server.tick();
        return true;
    }

    private void run(String[] w, String line) {
        switch (w[0]) {
            case "":
                return;
            case "join":
                server.join(w[1], w.length > 2 && w[2].equals("op"));
                return;
            case "hit":
                hit(entity(w[1]), entity(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1);
                return;
            case "redstone":
                fire(new BlockRedstoneEvent(block(server.getWorld(w[1]), w, 2), 15));
                return;
            case "list":
                for (World world : server.getWorlds())
                    if (w.length == 1 || world.getName().equalsIgnoreCase(w[1]))
                        world.getEntities().forEach(server.getOut()::println);
                return;
            case "block":
                server.getOut().println(block(server.getWorld(w[1]), w, 2).getTypeId());
                return;
            default:
        }
        if (w[0].startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), line.substring(1));
            return;
        }
        Player p = server.getPlayer(w[0]);
        if (p == null)
            throw new IllegalArgumentException("no player " + w[0]);
        if (w[1].startsWith("/")) {
            String command = line.substring(w[0].length()).trim();
            server.getLogger().info(p.getName() + " issued server command: " + command);
            server.dispatchCommand(p, command.substring(1));
            return;
        }
        switch (w[1]) {
            case "hold":
                p.setItemInHand(item(w[2]));
                break;
            case "goto":
                p.setLocation(new Location(server.getWorld(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5])));
                break;
            case "left":
            case "right":
                // Always a click on a block; Bukkit also fires clicks in the air with no block.
                fire(new PlayerInteractEvent(p, w[1].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, p.getItemInHand(), block(p.getWorld(), w, 2)));
                break;
            case "break":
                Block broken = block(p.getWorld(), w, 2);
                if (!fire(new BlockBreakEvent(broken, p)))
                    broken.setTypeId(0);
                break;
            case "place":
                Block placed = block(p.getWorld(), w, 2);
                if (!fire(new BlockPlaceEvent(placed, p)))
                    placed.setTypeId(Integer.parseInt(w[5]));
                break;
            case "portal":
                fire(new EntityPortalEnterEvent(p, p.getLocation()));
                break;
            case "use":
                fire(new PlayerInteractEntityEvent(p, entity(w[2])));
                break;
            case "put":
                p.getOpenInventory().getTopInventory().setItem(Integer.parseInt(w[2]), item(w[3]));
                break;
            case "close":
                p.closeInventory();
                break;
            case "die":
                p.damage(p.getHealth());
                break;
            default:
                throw new IllegalArgumentException("unknown line");
        }
    }

    /** A hits B: a projectile hits first, then B takes the damage that the event leaves, unless it is cancelled. */
    private void hit(Entity a, Entity b, int damage) {
        boolean projectile = a instanceof Projectile;
        if (projectile)
            fire(new ProjectileHitEvent((Projectile) a));
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(a, b, projectile ? DamageCause.PROJECTILE : DamageCause.ENTITY_ATTACK, damage);
        boolean cancelled = fire(event);
        if (projectile)
            a.remove();
        if (cancelled)
            return;
        if (b instanceof LivingEntity)
            ((LivingEntity) b).damage(event.getDamage());
        else
            b.remove();
    }

    /** Calls the event; true, and a line saying so, if it was cancelled. */
    private boolean fire(Event event) {
        server.getPluginManager().callEvent(event);
        boolean cancelled = event instanceof Cancellable && ((Cancellable) event).isCancelled();
        if (cancelled)
            server.getOut().println(event.getClass().getSimpleName() + " cancelled");
        return cancelled;
    }

    private Entity entity(String nameOrId) {
        Entity e = server.getEntity(nameOrId);
        if (e == null)
            throw new IllegalArgumentException("no entity " + nameOrId);
        return e;
    }

    private static Block block(World world, String[] w, int from) {
        int[] c = Arrays.stream(w, from, from + 3).mapToInt(Integer::parseInt).toArray();
        return world.getBlockAt(c[0], c[1], c[2]);
    }

    private static ItemStack item(String id) {
        return id.equals("0") ? null : new ItemStack(Integer.parseInt(id));
    }
}
