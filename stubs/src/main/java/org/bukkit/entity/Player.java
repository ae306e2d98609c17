// Stand-in for Bukkit's Player, also its inventory and spigot() view; prints what its client shows.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
    public final Map<String, ItemStack> slots = new HashMap<>();
    private final String name, locale; private final boolean op; private final UUID uniqueId = UUID.randomUUID();

    public Player(String name, String locale, boolean op) { this.name = name; this.locale = locale; this.op = op; }
    public UUID getUniqueId() { return uniqueId; }
    public String getLocale() { return locale; }
    public Location getLocation() { return new Location(); }
    public Player getInventory() { return this; }
    public Player spigot() { return this; }
    public ItemStack getItemInMainHand() { return slots.get("main"); }
    public ItemStack getHelmet() { return slots.get("helmet"); }
    public ItemStack getChestplate() { return slots.get("chestplate"); }
    public ItemStack getLeggings() { return slots.get("leggings"); }
    public ItemStack getBoots() { return slots.get("boots"); }
    /**
     * Every permission follows the op flag here, while Bukkit also applies each permission's
     * declared default.
     */
    public boolean hasPermission(String permission) { return op; }
    public void sendMessage(String message) { System.out.println(name + " CHAT: " + message); }
    public void sendMessage(ChatMessageType type, BaseComponent... text) { System.out.println(name + " " + type + ": " + BaseComponent.toLegacyText(text)); }
    public void playSound(Location location, Sound sound, float volume, float pitch) { System.out.println(name + " SOUND: " + sound + " " + volume + " " + pitch); }
}
