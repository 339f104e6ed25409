// Stand-in for Minecraft 1.21.1's Items (host API, not the real game): the few items the stand-in
// world offers.
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item("Air", 64);
    public static final Item APPLE = new Item("Apple", 64);
    public static final Item COBBLESTONE = new Item("Cobblestone", 64);
    public static final Item DIRT = new Item("Dirt", 64);
    public static final Item ENDER_PEARL = new Item("Ender Pearl", 16);
    public static final Item DIAMOND_SWORD = new Item("Diamond Sword", 1);
    public static final Item ENCHANTED_BOOK = new Item("Enchanted Book", 1);
    public static final Item SHULKER_BOX = new Item("Shulker Box", 1) {
        @Override
        public boolean canFitInsideContainerItems() {
            return false;
        }
    };
}
