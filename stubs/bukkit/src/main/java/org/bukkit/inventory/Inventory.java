// Stand-in for Bukkit's Inventory: titled slots of item stacks, with an optional holder.
package org.bukkit.inventory;

/**
 * A concrete array-backed class here, whereas Bukkit's Inventory is an interface.
 */
public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String name;

    public Inventory(InventoryHolder holder, int size, String name) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.name = name;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public String getName() {
        return name;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }
}
