// Stand-in for Bukkit's Material: the item types the plug-in names, with their type ids.
package org.bukkit;

public enum Material {
    BOW(261);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
