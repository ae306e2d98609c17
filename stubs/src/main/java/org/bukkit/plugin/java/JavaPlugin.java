// Stand-in for Bukkit's JavaPlugin: reads its plugin.yml, keeps config.yml in plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private final Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
    private final Path configFile = Path.of("plugins", (String) description.get("name"), "config.yml");
    private final Map<String, Command> commands = new HashMap<>();
    private FileConfiguration config;

    public void onEnable() {}
    public Logger getLogger() { return Logger.getLogger((String) description.get("name")); }
    public FileConfiguration getConfig() { if (config == null) reloadConfig(); return config; }

    public void saveDefaultConfig() {
        try { Files.createDirectories(configFile.getParent()); if (Files.notExists(configFile)) Files.copy(getClass().getClassLoader().getResourceAsStream("config.yml"), configFile); }
        catch (IOException e) { throw new IllegalStateException(e); }
    }

    /**
     * A missing file throws here, and the bundled config.yml is not set as defaults. Bukkit loads
     * an empty config and applies those defaults.
     */
    public void reloadConfig() {
        try { config = new FileConfiguration(new Yaml().load(Files.readString(configFile))); }
        catch (IOException e) { throw new IllegalStateException(e); }
    }

    public Command getCommand(String name) {
        return ((Map<?, ?>) description.get("commands")).containsKey(name) ? commands.computeIfAbsent(name, n -> new Command()) : null;
    }
}
