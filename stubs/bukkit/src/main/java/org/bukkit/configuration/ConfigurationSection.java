// Stand-in for Bukkit's ConfigurationSection: named values and nested sections, reached by paths with '.', in insertion order.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

public class ConfigurationSection {
    private final String name;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public ConfigurationSection(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0)
            return values.get(path);
        ConfigurationSection s = getConfigurationSection(path.substring(0, dot));
        return s == null ? null : s.get(path.substring(dot + 1));
    }

    /** Sets a value; null removes it. Sections on the way are created. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            ConfigurationSection s = getConfigurationSection(path.substring(0, dot));
            if (s == null && value != null)
                s = createSection(path.substring(0, dot));
            if (s != null)
                s.set(path.substring(dot + 1), value);
        } else if (value == null)
            values.remove(path);
        else
            values.put(path, value);
    }

    public ConfigurationSection createSection(String path) {
        ConfigurationSection s = new ConfigurationSection(path.substring(path.lastIndexOf('.') + 1));
        set(path, s);
        return s;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object o = get(path);
        return o instanceof ConfigurationSection ? (ConfigurationSection) o : null;
    }

    public String getString(String path) {
        Object o = get(path);
        return o == null ? null : o.toString();
    }

    public int getInt(String path) {
        Object o = get(path);
        // A numeric string such as "5" gives 0 here, where Bukkit converts it to the number.
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public ItemStack getItemStack(String path) {
        Object o = get(path);
        return o instanceof ItemStack ? (ItemStack) o : null;
    }

    public List<?> getList(String path) {
        Object o = get(path);
        return o instanceof List ? (List<?>) o : null;
    }

    /** The keys of this section's own level. */
    public Set<String> getKeys(boolean deep) {
        // deep is ignored; Bukkit's getKeys(true) also lists every nested path.
        return new LinkedHashSet<>(values.keySet());
    }

    /** The values of this section's own level. */
    public Map<String, Object> getValues(boolean deep) {
        // deep is ignored; Bukkit's getValues(true) also includes the values of nested sections.
        return new LinkedHashMap<>(values);
    }

    public boolean isSet(String path) {
        return get(path) != null;
    }

    public boolean isInt(String path) {
        return get(path) instanceof Integer;
    }

    public boolean isString(String path) {
        return get(path) instanceof String;
    }

    public boolean isBoolean(String path) {
        return get(path) instanceof Boolean;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }
}
