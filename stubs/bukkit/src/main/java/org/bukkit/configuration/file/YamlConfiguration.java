// Stand-in for Bukkit's YamlConfiguration: a configuration read from and written to YAML through snakeyaml; item stacks are maps tagged "==: ItemStack".
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /** Loads a file; a missing or empty file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile())
            try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                Object root = new Yaml().load(in);
                if (root instanceof Map)
                    fill(config, (Map<?, ?>) root);
            } catch (IOException e) {
                // Bukkit's loadConfiguration logs a load failure and returns an empty
                // configuration; this stub throws instead.
                throw new IllegalStateException("Cannot load " + file, e);
            }
        return config;
    }

    @Override
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(toYaml(this), out);
        }
    }

    private static void fill(ConfigurationSection section, Map<?, ?> map) {
        for (Map.Entry<?, ?> e : map.entrySet())
            section.set(String.valueOf(e.getKey()), fromYaml(String.valueOf(e.getKey()), e.getValue()));
    }

    private static Object fromYaml(String key, Object o) {
        // Any map holding an "==" key becomes an ItemStack here, whereas Bukkit picks the class
        // named by that tag.
        if (o instanceof Map && ((Map<?, ?>) o).containsKey("=="))
            return ItemStack.deserialize((Map<?, ?>) o);
        if (o instanceof Map) {
            ConfigurationSection s = new ConfigurationSection(key);
            fill(s, (Map<?, ?>) o);
            return s;
        }
        if (o instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) o)
                list.add(fromYaml(key, item));
            return list;
        }
        return o;
    }

    private static Object toYaml(Object o) {
        if (o instanceof ConfigurationSection) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((ConfigurationSection) o).getValues(false).forEach((k, v) -> map.put(k, toYaml(v)));
            return map;
        }
        if (o instanceof ItemStack)
            return ((ItemStack) o).serialize();
        if (o instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) o)
                list.add(toYaml(item));
            return list;
        }
        return o;
    }
}
