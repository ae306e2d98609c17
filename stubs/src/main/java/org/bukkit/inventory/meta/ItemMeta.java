// Stand-in for Bukkit's ItemMeta.
package org.bukkit.inventory.meta;

public class ItemMeta {
    private final String displayName; private final boolean unbreakable;
    public ItemMeta(String displayName, boolean unbreakable) { this.displayName = displayName; this.unbreakable = unbreakable; }
    public boolean hasDisplayName() { return displayName != null; }
    public String getDisplayName() { return displayName; }
    public boolean isUnbreakable() { return unbreakable; }
}
