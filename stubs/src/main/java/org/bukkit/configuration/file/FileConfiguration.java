// Stand-in for Bukkit's FileConfiguration: YAML read by dotted paths.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
    private final Object root;

    public FileConfiguration(Object root) { this.root = root; }

    public Object get(String path, Object def) {
        Object value = root;
        for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        return value == null ? def : value;
    }

    /**
     * These casts throw on a mismatched type, while Bukkit converts strings with toString and
     * gives the default for other getters.
     */
    public String getString(String path) { return (String) get(path, null); }
    public String getString(String path, String def) { return (String) get(path, def); }
    public boolean getBoolean(String path, boolean def) { return (Boolean) get(path, def); }
    public int getInt(String path, int def) { return ((Number) get(path, def)).intValue(); }
    public long getLong(String path, long def) { return ((Number) get(path, def)).longValue(); }
    public double getDouble(String path, double def) { return ((Number) get(path, def)).doubleValue(); }
}
