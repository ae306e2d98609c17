// Stand-in for Bukkit's Material: some real materials and their maximum durability.
package org.bukkit;

public enum Material {
    AIR(0), STONE(0), IRON_SHOVEL(250), DIAMOND_PICKAXE(1561), IRON_AXE(250), GOLDEN_SWORD(32),
    DIAMOND_HELMET(363), DIAMOND_CHESTPLATE(528), DIAMOND_LEGGINGS(495), DIAMOND_BOOTS(429);

    private final int maxDurability;
    Material(int maxDurability) { this.maxDurability = maxDurability; }
    public int getMaxDurability() { return maxDurability; }
    public boolean isItem() { return this != AIR; }
}
