// Stand-in for Bukkit's Hanging: an item frame or painting hung on a block.
package org.bukkit.entity;

public class Hanging extends Entity {
}
