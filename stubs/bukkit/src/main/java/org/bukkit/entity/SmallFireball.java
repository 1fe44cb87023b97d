// Stand-in for Bukkit's SmallFireball: a kind of fireball.
package org.bukkit.entity;

public class SmallFireball extends Fireball {
}
