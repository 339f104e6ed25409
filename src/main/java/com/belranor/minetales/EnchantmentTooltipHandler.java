package com.belranor.minetales;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Añade información de nivel máximo en los tooltips de encantamiento
 */
public class EnchantmentTooltipHandler {

    // Niveles máximos: se obtienen en tiempo de ejecución desde la definición del encantamiento

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        List<Component> tooltip = event.getToolTip();

        // Without existing lines there is nothing to place info lines under.
        if (tooltip == null || tooltip.isEmpty()) {
            return;
        }

        // Procesar encantamientos almacenados (libros encantados)
        processEnchantments(tooltip, stack.get(DataComponents.STORED_ENCHANTMENTS));

        // Procesar encantamientos normales
        processEnchantments(tooltip, stack.get(DataComponents.ENCHANTMENTS));
    }

    /**
     * Each enchantment's info line goes directly below the tooltip line that is its full name, or
     * else the first that partly matches it. An enchantment with no matching line gets no info line.
     */
    private static void processEnchantments(List<Component> tooltip, ItemEnchantments enchantments) {
        if (enchantments == null || enchantments.isEmpty()) {
            return;
        }

        List<EnchantInfo> enchList = new ArrayList<>();
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            Holder<Enchantment> enchHolder = entry.getKey();
            int level = entry.getIntValue();
            int maxLevel = enchHolder.value().getMaxLevel();
            String enchText = Enchantment.getFullname(enchHolder, level).getString().trim();
            enchList.add(new EnchantInfo(enchText, level, maxLevel));
        }

        if (enchList.isEmpty()) return;

        // Insertar cada línea debajo de su encantamiento correspondiente desde el último al primero
        for (int i = enchList.size() - 1; i >= 0; i--) {
            EnchantInfo info = enchList.get(i);
            // The search runs again for each entry, so earlier insertions never leave a stale
            // index.
            int lineIndex = findEnchantmentLine(tooltip, info.text());
            if (lineIndex >= 0) {
                Component infoLine = buildInfoLine(info.level(), info.maxLevel());
                tooltip.add(lineIndex + 1, infoLine);
            }
        }
    }

    private static int findEnchantmentLine(List<Component> tooltip, String enchantmentText) {
        int partial = -1;
        for (int i = 0; i < tooltip.size(); i++) {
            String line = tooltip.get(i).getString().trim();
            if (line.equals(enchantmentText)) {
                return i;
            }
            // Without an exact line, matching works in either direction after trimming. A line with
            // extra text around the name counts, and so does a name longer than a non-blank line.
            if (partial < 0 && !line.isEmpty() && (line.contains(enchantmentText) || enchantmentText.contains(line))) {
                partial = i;
            }
        }
        return partial;
    }

    private record EnchantInfo(String text, int level, int maxLevel) {}

    /**
     * Levels at or above the maximum show the green max marker. Lower levels show the maximum as a
     * numeral.
     */
    private static Component buildInfoLine(int level, int maxLevel) {
        // Determinar si está al máximo
        if (level >= maxLevel) {
            return Component.literal("  ")
                    .append(Component.literal("✔ ").withStyle(ChatFormatting.GREEN))
                    .append(Component.translatable("info.minetales.enchantment.max")
                            .withStyle(ChatFormatting.GREEN));
        } else {
            return Component.literal("  ")
                    .append(Component.literal("▲ ").withStyle(ChatFormatting.YELLOW))
                    .append(Component.translatable("info.minetales.enchantment.max_level")
                            .withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(" ").append(Component.literal(toRoman(maxLevel))
                            .withStyle(ChatFormatting.YELLOW)));
        }
    }

    /**
     * Covers 1 to 10 only. Larger values clamp to "X" (12 gives "X"), and zero or below gives "0".
     */
    private static String toRoman(int n) {
        if (n <= 0) return "0";
        // Simple Roman numerals
        final String[] ROMAN = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
        return ROMAN[Math.min(n - 1, ROMAN.length - 1)];
    }
}
