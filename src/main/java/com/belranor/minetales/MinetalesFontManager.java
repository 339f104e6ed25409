/*
 * Switches the built-in glyph resource pack on or off to match the font mode held in
 * MinetalesFontConfig. applySelectedFont rescans the pack repository and collects the ids of the
 * selected packs. It then adds or removes the glyph pack id, pushes the list back to the
 * repository, copies it into the game options' pack list, saves the options and optionally reloads
 * resources. The repository, options and reload steps try a direct call first and then reflection,
 * catching Throwable, so a step that cannot run is skipped. A rejected selection stops the options
 * update and the reload.
 */
package com.belranor.minetales;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;

public final class MinetalesFontManager {
    /**
     * Must equal the id the pack is registered under in MinetalesMod.onAddPackFinders, or the
     * contains and remove checks below never match.
     */
    private static final String ARCANA_PACK_ID = "builtin/minetales_arcanaglyph";

    private MinetalesFontManager() {}

    @SuppressWarnings("unchecked")
    private static boolean updateOptionsSelectedPacksFallback(Object options, List<String> selectedIds) {
        if (options == null) {
            return false;
        }

        // Collect candidate List fields.
        List<Field> candidateListFields = new ArrayList<>();
        try {
            for (Field f : options.getClass().getDeclaredFields()) {
                if (List.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    Object v = f.get(options);
                    if (v instanceof List) {
                        // We only want lists that look like resource pack IDs.
                        boolean looksLikeStringList = true;
                        for (Object o : (List<?>) v) {
                            if (o != null && !(o instanceof String)) {
                                looksLikeStringList = false;
                                break;
                            }
                        }
                        if (looksLikeStringList) {
                            candidateListFields.add(f);
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
            return false;
        }

        // Prefer a list that contains "vanilla".
        for (Field f : candidateListFields) {
            try {
                Object v = f.get(options);
                if (!(v instanceof List<?>)) {
                    continue;
                }
                List<String> packs = (List<String>) v;
                if (packs.isEmpty() || !packs.contains("vanilla")) {
                    continue;
                }
                packs.clear();
                packs.addAll(selectedIds);
                return true;
            } catch (Throwable ignored) {
            }
        }

        // Otherwise, update the first candidate list.
        for (Field f : candidateListFields) {
            try {
                Object v = f.get(options);
                if (!(v instanceof List<?>)) {
                    continue;
                }
                List<String> packs = (List<String>) v;
                packs.clear();
                packs.addAll(selectedIds);
                return true;
            } catch (Throwable ignored) {
            }
        }

        return false;
    }

    public static void applySelectedFont(boolean reloadResources) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null) {
            return;
        }

        PackRepository repo = mc.getResourcePackRepository();

        // Rescans first so the repository's set of available packs is current before the selection
        // is changed.
        reloadRepository(repo);

        boolean wantArcana = MinetalesFontConfig.getFontMode() == MinetalesFontConfig.FontMode.ARCANA_GLYPH;
        List<String> selectedIds = new ArrayList<>();
        // Starts from the current selection in its existing order, so the player's other packs
        // stay selected and the glyph pack is appended at the end.
        for (Pack p : repo.getSelectedPacks()) {
            selectedIds.add(p.getId());
        }

        boolean hasArcana = selectedIds.contains(ARCANA_PACK_ID);
        // Three cases: the pack is wanted but missing, so it is appended; it is present but not
        // wanted, so it is removed; otherwise the selection already matches and only the optional
        // reload runs. For example, ARCANA_GLYPH mode with the selection [vanilla] becomes
        // [vanilla, builtin/minetales_arcanaglyph].
        if (wantArcana && !hasArcana) {
            selectedIds.add(ARCANA_PACK_ID);
        } else if (!wantArcana && hasArcana) {
            selectedIds.remove(ARCANA_PACK_ID);
        } else {
            if (reloadResources) {
                reloadResources(mc);
            }
            return;
        }

        // Prefer live apply; also keep options.txt in sync so the selection persists across restarts.
        if (!setSelected(repo, selectedIds)) {
            return;
        }

        updateOptionsSelectedPacks(mc, selectedIds);

        if (reloadResources) {
            reloadResources(mc);
        }
    }

    private static void reloadRepository(PackRepository repo) {
        // Best-effort rescan of the repository; falls back to a reflective reload().
        try {
            repo.reload();
        } catch (Throwable ignored) {
            try {
                Method m = repo.getClass().getMethod("reload");
                m.invoke(repo);
            } catch (Throwable ignored2) {
                // Not fatal; we will proceed with already-discovered packs.
            }
        }
    }

    private static void updateOptionsSelectedPacks(Minecraft mc, List<String> selectedIds) {
        if (mc == null) {
            return;
        }

        Object options = mc.options;
        if (options == null) {
            return;
        }

        boolean updated = false;

        // Common field name for the selected resource pack ids in Options.
        try {
            // Replaces the contents in place, so the list object the options already hold is the
            // one that changes. If the field holds something other than a List, updated stays
            // false and the fallback scan runs.
            Field f = options.getClass().getDeclaredField("resourcePacks");
            f.setAccessible(true);
            Object v = f.get(options);
            if (v instanceof List<?>) {
                @SuppressWarnings("unchecked")
                List<String> packs = (List<String>) v;
                packs.clear();
                packs.addAll(selectedIds);
                updated = true;
            }
        } catch (Throwable ignored) {
            // Fall back below.
        }

        if (!updated) {
            updated = updateOptionsSelectedPacksFallback(options, selectedIds);
        }

        if (!updated) {
            return;
        }

        // Persist to options.txt (best-effort).
        try {
            // getMethod finds only a public no-argument save, so a non-public save is treated the
            // same as a missing one.
            Method save = options.getClass().getMethod("save");
            save.invoke(options);
        } catch (Throwable ignored) {
            // If we can't save, the selection will still apply for this session.
        }
    }

    /**
     * Tries the direct call with a copy of ids, then the reflective overloads taking Collection
     * and List. It returns true at the first that completes and false only if all three throw.
     */
    private static boolean setSelected(PackRepository repo, Collection<String> ids) {
        try {
            repo.setSelected(new ArrayList<>(ids));
            return true;
        } catch (Throwable ignored) {
        }
        try {
            Method m = repo.getClass().getMethod("setSelected", Collection.class);
            m.invoke(repo, ids);
            return true;
        } catch (Throwable ignored) {
        }
        try {
            Method m = repo.getClass().getMethod("setSelected", List.class);
            m.invoke(repo, new ArrayList<>(ids));
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Stops at the first of the three calls that does not throw. The last one passes true to a
     * boolean overload, and a failure there is ignored.
     */
    private static void reloadResources(Minecraft mc) {
        // Try the direct call first, then the common reflective signatures.
        try {
            mc.reloadResourcePacks();
            return;
        } catch (Throwable ignored) {
        }
        try {
            Method m = mc.getClass().getMethod("reloadResourcePacks");
            m.invoke(mc);
            return;
        } catch (Throwable ignored) {
        }
        try {
            Method m = mc.getClass().getMethod("reloadResourcePacks", boolean.class);
            m.invoke(mc, true);
        } catch (Throwable ignored) {
        }
    }
}
