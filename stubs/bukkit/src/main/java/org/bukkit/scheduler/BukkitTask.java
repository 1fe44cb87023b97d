// Stand-in for Bukkit's BukkitTask: the handle runTaskTimer returns; the plug-in does not use it.
package org.bukkit.scheduler;

public class BukkitTask {
}
