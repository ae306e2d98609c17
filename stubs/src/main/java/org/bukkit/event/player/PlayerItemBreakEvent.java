// Stand-in for Bukkit's PlayerItemBreakEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerItemBreakEvent {
    private final Player player; private final ItemStack brokenItem;
    public PlayerItemBreakEvent(Player player, ItemStack brokenItem) { this.player = player; this.brokenItem = brokenItem; }
    public Player getPlayer() { return player; }
    public ItemStack getBrokenItem() { return brokenItem; }
}
