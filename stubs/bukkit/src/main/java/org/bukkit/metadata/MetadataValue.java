// Stand-in for Bukkit's MetadataValue: a value a plug-in attaches to an entity.
package org.bukkit.metadata;

public class MetadataValue {
    private final Object value;

    public MetadataValue(Object value) {
        this.value = value;
    }

    public int asInt() {
        return ((Number) value).intValue();
    }
}
