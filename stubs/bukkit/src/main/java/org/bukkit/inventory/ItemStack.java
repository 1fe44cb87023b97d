// Stand-in for Bukkit's ItemStack: an item type id, amount, damage and data; saved as a map tagged as an item.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

public class ItemStack {
    private final int type;
    private final int amount;
    private final short damage;
    private final byte data;

    public ItemStack(Material type) {
        this(type.getId());
    }

    public ItemStack(int type) {
        this(type, 1, (short) 0, (byte) 0);
    }

    public ItemStack(int type, int amount, short damage, Byte data) {
        this.type = type;
        this.amount = amount;
        this.damage = damage;
        this.data = data;
    }

    public int getTypeId() {
        return type;
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("==", "ItemStack");
        // Bukkit writes the type as a material name and omits amount 1 or damage 0; this stub
        // always writes all four numbers.
        map.put("type", type);
        map.put("amount", amount);
        map.put("damage", (int) damage);
        map.put("data", (int) data);
        return map;
    }

    public static ItemStack deserialize(Map<?, ?> map) {
        return new ItemStack(((Number) map.get("type")).intValue(), ((Number) map.get("amount")).intValue(),
                ((Number) map.get("damage")).shortValue(), ((Number) map.get("data")).byteValue());
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + ", damage " + damage + ", data " + data + "}";
    }
}
