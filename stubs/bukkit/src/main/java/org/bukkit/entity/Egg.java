// Stand-in for Bukkit's Egg projectile.
package org.bukkit.entity;

public class Egg extends Projectile {
}
