// Stand-in for Bukkit's Item: an item stack lying in the world.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private ItemStack item;

    public void setItemStack(ItemStack item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return getEntityId() + " " + getType() + " " + item + " - " + getLocation();
    }
}
