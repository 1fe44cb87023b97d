// Stand-in for Bukkit's WitherSkull: a kind of fireball.
package org.bukkit.entity;

public class WitherSkull extends Fireball {
}
