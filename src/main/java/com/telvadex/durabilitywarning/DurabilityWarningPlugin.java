/*
 * Warns players in the action bar, with an optional sound, when a held tool or worn armour piece
 * nears breaking, and tells them when one breaks. A repeating scheduler task calls checkPlayers,
 * which passes the main hand and four armour slots to checkItem. checkItem keeps per-slot state in
 * the states map and calls warn. The break listener clears that player's entries, so the next
 * check treats every slot as new. The reload command rereads config.yml and the sound; other
 * settings are read from the config each time they are used.
 */
package com.telvadex.durabilitywarning;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public final class DurabilityWarningPlugin extends JavaPlugin implements Listener, CommandExecutor {

    /**
     * Keyed by player UUID, a colon and the slot name, such as "<uuid>:helmet"; checkItem removes
     * an entry when its slot holds nothing supported or an unbreakable item.
     */
    private final Map<String, State> states = new HashMap<String, State>();
    private Sound sound;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        loadSettings();
        Bukkit.getPluginManager().registerEvents(this, this);
        getCommand("durabilitywarning").setExecutor(this);
        // The timer period is clamped to at least one tick, so a configured 0 or negative value
        // runs every tick.
        long interval = Math.max(1L, getConfig().getLong("check-interval-ticks", 10L));
        Bukkit.getScheduler().runTaskTimer(this, new Runnable() { public void run() { checkPlayers(); } }, interval, interval);
        getLogger().info("Server Durability Warning 1.2.0 enabled");
    }

    private void loadSettings() {
        // Reset first so that a reload which disables sound, or names an unknown sound, leaves
        // sound null and warn plays nothing.
        sound = null;
        if (getConfig().getBoolean("sound.enabled", true)) {
            try { sound = Sound.valueOf(getConfig().getString("sound.name", "BLOCK_NOTE_BLOCK_PLING")); }
            catch (IllegalArgumentException ignored) { getLogger().warning("Unknown sound in config.yml"); }
        }
    }

    private void checkPlayers() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            checkItem(player, "main", player.getInventory().getItemInMainHand());
            checkItem(player, "helmet", player.getInventory().getHelmet());
            checkItem(player, "chestplate", player.getInventory().getChestplate());
            checkItem(player, "leggings", player.getInventory().getLeggings());
            checkItem(player, "boots", player.getInventory().getBoots());
        }
    }

    private void checkItem(Player player, String slot, ItemStack item) {
        String key = player.getUniqueId() + ":" + slot;
        if (!isSupported(item) || (item.getItemMeta() != null && item.getItemMeta().isUnbreakable())) { states.remove(key); return; }
        int max = item.getType().getMaxDurability();
        int damage = item.getDurability();
        int remaining = Math.max(0, max - damage);
        State old = states.get(key);
        // A missing entry or a different material counts as a new item, so it is warned about at
        // once if already below the threshold.
        boolean changedItem = old == null || old.type != item.getType();
        // Only a rise in damage triggers; a repair lowers damage and does not.
        boolean damaged = old == null || damage > old.damage;
        long now = System.currentTimeMillis();
        // Converted to milliseconds with a one-second minimum, so the default 4 becomes 4000.
        long repeat = Math.max(1L, getConfig().getLong("warning-repeat-seconds", 4L)) * 1000L;
        boolean repeatWarning = old != null && now - old.lastWarning >= repeat;
        // The timestamp is refreshed whenever any trigger fires, even above the threshold, so the
        // repeat interval restarts from the latest change.
        states.put(key, new State(item.getType(), damage, repeatWarning || changedItem || damaged ? now : old.lastWarning));
        // Example: max 250 and damage 210 give remaining 40, at or under the default 42, so it
        // warns; at unchanged damage it warns again only once 4 seconds have passed.
        if (remaining <= getConfig().getInt("threshold", 42) && (changedItem || damaged || repeatWarning)) warn(player, item, remaining);
    }

    private boolean isSupported(ItemStack item) {
        if (item == null || item.getType() == Material.AIR || !item.getType().isItem()) return false;
        String n = item.getType().name();
        if (item.getType().getMaxDurability() <= 0) return false;
        if (n.endsWith("PICKAXE")) return getConfig().getBoolean("tools.pickaxe", true);
        if (n.endsWith("SWORD")) return getConfig().getBoolean("tools.sword", true);
        // Must come after the PICKAXE test, because PICKAXE also ends with AXE.
        if (n.endsWith("AXE")) return getConfig().getBoolean("tools.axe", true);
        if (n.endsWith("HELMET") || n.endsWith("CHESTPLATE") || n.endsWith("LEGGINGS") || n.endsWith("BOOTS")) return getConfig().getBoolean("armor.enabled", true);
        // Any other damageable item, such as a bow, is not tracked.
        return false;
    }

    private void warn(Player p, ItemStack item, int remaining) {
        // Any locale starting with "ru" uses the Russian messages; every other locale falls back
        // to English.
        String locale = p.getLocale().toLowerCase(Locale.ROOT).startsWith("ru") ? "ru" : "en";
        String msg = getConfig().getString("messages." + locale + ".warning");
        msg = msg.replace("%item%", itemName(item, locale)).replace("%remaining%", String.valueOf(remaining));
        p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(color(msg)));
        if (sound != null) p.playSound(p.getLocation(), sound, (float) getConfig().getDouble("sound.volume", 1.0), (float) getConfig().getDouble("sound.pitch", 1.2));
    }

    @EventHandler
    public void onBreak(PlayerItemBreakEvent event) {
        ItemStack item = event.getBrokenItem();
        String locale = event.getPlayer().getLocale().toLowerCase(Locale.ROOT).startsWith("ru") ? "ru" : "en";
        String msg = getConfig().getString("messages." + locale + ".broken").replace("%item%", itemName(item, locale));
        event.getPlayer().spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(color(msg)));
        // Clears every slot of this player, not just the broken one, so all slots are rechecked as
        // new items on the next tick.
        states.keySet().removeIf(key -> key.startsWith(event.getPlayer().getUniqueId().toString() + ":"));
    }

    private String itemName(ItemStack item, String locale) {
        ItemMeta meta = item.getItemMeta();
        if (meta != null && meta.hasDisplayName()) return meta.getDisplayName();
        String name = item.getType().name().toLowerCase(Locale.ROOT).replace('_', ' ');
        // A custom display name is kept as is and never translated.
        return locale.equals("ru") ? ruName(name) : name;
    }

    private String ruName(String name) {
        // Tested in the same order as isSupported so a pickaxe is not named as an axe.
        if (name.endsWith("pickaxe")) return "кирка";
        if (name.endsWith("sword")) return "меч";
        if (name.endsWith("axe")) return "топор";
        if (name.endsWith("helmet")) return "шлем";
        if (name.endsWith("chestplate")) return "нагрудник";
        if (name.endsWith("leggings")) return "поножи";
        if (name.endsWith("boots")) return "ботинки";
        return name;
    }

    // Converts &#RRGGBB hex codes and & legacy codes into chat colours.
    private String color(String text) {
        // Hex codes are replaced before the & conversion below; reversed, "&#" would become a
        // section sign and the pattern would no longer match.
        Matcher m = Pattern.compile("&#([A-Fa-f0-9]{6})").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) m.appendReplacement(out, ChatColor.of("#" + m.group(1)).toString());
        m.appendTail(out);
        // Every remaining ampersand, not only valid colour codes, becomes the section sign.
        return out.toString().replace('&', '\u00a7');
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Always returns true, so Bukkit never prints the command's usage text; the help line
        // below is sent instead.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("durabilitywarning.admin")) { sender.sendMessage("§cNo permission."); return true; }
            reloadConfig(); loadSettings(); sender.sendMessage("§aDurabilityWarning configuration reloaded."); return true;
        }
        sender.sendMessage("§eUse: /" + label + " reload"); return true;
    }

    /**
     * Snapshot of a slot at its last check: material, damage value and the time the warning timer
     * last restarted.
     */
    private static final class State {
        private final Material type; private final int damage; private final long lastWarning;
        private State(Material type, int damage, long lastWarning) { this.type = type; this.damage = damage; this.lastWarning = lastWarning; }
    }
}
