/*
 * Declares one NeoForge option, customBlockOutline, defaulting to true, and copies it into a
 * public static field in onLoad; until onLoad runs that field reads false.
 */
package com.belranor.minetales;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    private static final ModConfigSpec.BooleanValue CUSTOM_BLOCK_OUTLINE = BUILDER
            .comment("Enable custom animated block selection outline instead of vanilla highlight")
            .define("customBlockOutline", true);

    static final ModConfigSpec SPEC = BUILDER.build();

    public static boolean customBlockOutline;

    @SuppressWarnings("unused")
    public static void onLoad(final ModConfigSpec spec) {
        customBlockOutline = CUSTOM_BLOCK_OUTLINE.get();
    }
}
