// Stand-in for Bukkit's EntityEquipment: the armour and hand item a mob wears, with their drop chances.
package org.bukkit.inventory;

/**
 * A class that only stores values; Bukkit's is an interface whose setters change the mob itself.
 */
public class EntityEquipment {
    private final ItemStack[] items = new ItemStack[5];
    private final float[] dropChances = new float[5];

    public void setHelmet(ItemStack item) {
        items[0] = item;
    }

    public void setChestplate(ItemStack item) {
        items[1] = item;
    }

    public void setLeggings(ItemStack item) {
        items[2] = item;
    }

    public void setBoots(ItemStack item) {
        items[3] = item;
    }

    public void setItemInHand(ItemStack item) {
        items[4] = item;
    }

    public void setHelmetDropChance(float chance) {
        dropChances[0] = chance;
    }

    public void setChestplateDropChance(float chance) {
        dropChances[1] = chance;
    }

    public void setLeggingsDropChance(float chance) {
        dropChances[2] = chance;
    }

    public void setBootsDropChance(float chance) {
        dropChances[3] = chance;
    }

    public void setItemInHandDropChance(float chance) {
        dropChances[4] = chance;
    }
}
