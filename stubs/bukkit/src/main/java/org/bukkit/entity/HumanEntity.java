// Stand-in for Bukkit's HumanEntity: a living entity with an item in hand and an inventory it may open.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class HumanEntity extends LivingEntity {
    private ItemStack itemInHand;
    private InventoryView openInventory;

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack item) {
        itemInHand = item;
    }

    public InventoryView openInventory(Inventory inventory) {
        // No InventoryOpenEvent is fired, and a view already open is replaced without a close
        // event, unlike Bukkit.
        openInventory = new InventoryView(this, inventory);
        return openInventory;
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public void closeInventory() {
        if (openInventory == null)
            return;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(openInventory));
        openInventory = null;
    }
}
