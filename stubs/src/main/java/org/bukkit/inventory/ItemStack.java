// Stand-in for Bukkit's ItemStack.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type; private final int durability; private final ItemMeta itemMeta;
    public ItemStack(Material type, int durability, ItemMeta itemMeta) { this.type = type; this.durability = durability; this.itemMeta = itemMeta; }
    public Material getType() { return type; }
    public int getDurability() { return durability; }
    /**
     * Returns the stored meta itself, while Bukkit hands out a copy.
     */
    public ItemMeta getItemMeta() { return itemMeta; }
}
