// Stand-in for Bukkit's ThrownPotion projectile.
package org.bukkit.entity;

public class ThrownPotion extends Projectile {
}
