// Stand-in for Minecraft 1.21.1's Enchantment (host API, not the real game): a description and a
// maximum level.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Enchantment {
    private final Component description;
    private final int maxLevel;

    public Enchantment(Component description, int maxLevel) {
        this.description = description;
        this.maxLevel = maxLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    /** The description, followed by the level as a numeral unless the enchantment has one level. */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        MutableComponent name = Component.literal(enchantment.value().description.getString());
        if (level != 1 || enchantment.value().getMaxLevel() != 1) {
            name.append(Component.literal(" ")).append(Component.translatable("enchantment.level." + level));
        }
        return name;
    }
}
