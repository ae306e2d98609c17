// Stand-in for Bukkit's Bukkit and a server: loads a plugin, runs actions from standard input.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {
    private static final Map<String, Player> players = new LinkedHashMap<>();
    private static final List<Listener> listeners = new ArrayList<>();
    private static final List<Runnable> tasks = new ArrayList<>();
    private static JavaPlugin plugin;
    private static long tick;

    /**
     * Each call returns a fresh Bukkit, and all state is static, so every instance shares one
     * listener list and one task list; Bukkit itself returns a PluginManager or a BukkitScheduler.
     */
    public static Bukkit getPluginManager() { return new Bukkit(); }
    public static Bukkit getScheduler() { return new Bukkit(); }
    public static Iterable<Player> getOnlinePlayers() { return players.values(); }
    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }
    /**
     * A zero delay first runs the task at tick period here, while Bukkit treats it as one tick.
     * With delay 0 and period 20 it runs at 20 and 40, not at 1 and 21.
     */
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) { tasks.add(() -> { if (tick >= delay && (tick - delay) % period == 0) task.run(); }); }

    public static void main(String[] args) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Bukkit.class.getClassLoader());
        plugin = (JavaPlugin) loader.loadClass(new Yaml().<Map<String, String>>load(loader.getResourceAsStream("plugin.yml")).get("main")).getConstructor().newInstance();
        plugin.onEnable();
        for (Scanner in = new Scanner(System.in); in.hasNextLine();) run(in.nextLine());
    }

    // A custom name is the rest of a give line.
    public static void run(String line) throws Exception {
        String[] a = line.split(" ", line.startsWith("give") ? 6 : 0);
        Player player = players.get(a[1]);
        if (a[0].equals("join")) players.put(a[1], new Player(a[1], a[2], a.length > 3 && a[3].equals("op")));
        if (a[0].equals("give")) {
            boolean unbreakable = a.length > 5 && a[5].equals("unbreakable");
            player.slots.put(a[2], new ItemStack(Material.valueOf(a[3]), Integer.parseInt(a[4]), new ItemMeta(a.length > 5 && !unbreakable ? a[5] : null, unbreakable)));
        }
        if (a[0].equals("damage")) {
            ItemStack item = player.slots.get(a[2]);
            int damage = item.getDurability() + Integer.parseInt(a[3]);
            boolean broken = damage >= item.getType().getMaxDurability();
            player.slots.put(a[2], broken ? null : new ItemStack(item.getType(), damage, item.getItemMeta()));
            // The only event there is goes to every @EventHandler.
            if (broken) for (Listener l : listeners) for (Method m : l.getClass().getMethods())
                if (m.isAnnotationPresent(EventHandler.class)) m.invoke(l, new PlayerItemBreakEvent(player, item));
        }
        if (a[0].equals("wait")) for (long end = tick + Math.round(Double.parseDouble(a[1]) * 20); tick < end; Thread.sleep(50)) {
            tick++;
            for (Runnable task : tasks) task.run();
        }
        if (a[0].equals("cmd")) plugin.getCommand(a[2]).execute(a[1].equals("console") ? new Player("console", "en_us", true) : player, a[2], Arrays.copyOfRange(a, 3, a.length));
    }
}
