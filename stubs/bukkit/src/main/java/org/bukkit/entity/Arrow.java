// Stand-in for Bukkit's Arrow projectile.
package org.bukkit.entity;

public class Arrow extends Projectile {
}
