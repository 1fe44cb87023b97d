// Stand-in for Bukkit's Snowball projectile.
package org.bukkit.entity;

public class Snowball extends Projectile {
}
