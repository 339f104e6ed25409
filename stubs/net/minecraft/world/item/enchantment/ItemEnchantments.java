// Stand-in for Minecraft 1.21.1's ItemEnchantments (host API, not the real game).
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Set;

import net.minecraft.core.Holder;

public class ItemEnchantments {
    private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> enchantments = new Object2IntLinkedOpenHashMap<>();

    public ItemEnchantments(Holder<Enchantment> enchantment, int level) {
        add(enchantment, level);
    }

    /**
     * Changes this object in place and returns it, unlike the game's ItemEnchantments, which
     * cannot be changed once built.
     */
    public ItemEnchantments add(Holder<Enchantment> enchantment, int level) {
        enchantments.put(enchantment, level);
        return this;
    }

    public boolean isEmpty() {
        return enchantments.isEmpty();
    }

    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
        return enchantments.object2IntEntrySet();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemEnchantments other && other.enchantments.equals(enchantments);
    }

    @Override
    public int hashCode() {
        return enchantments.hashCode();
    }
}
