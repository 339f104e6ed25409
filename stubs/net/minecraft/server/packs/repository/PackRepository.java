// Stand-in for Minecraft 1.21.1's PackRepository (host API, not the real game): the packs its
// sources offer, and the selected ones in order.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PackRepository {
    private final List<RepositorySource> sources = new ArrayList<>();
    private Map<String, Pack> available = new LinkedHashMap<>();
    private List<Pack> selected = new ArrayList<>();

    public PackRepository(RepositorySource... sources) {
        this.sources.addAll(List.of(sources));
    }

    public void addPackFinder(RepositorySource source) {
        sources.add(source);
    }

    /** Rescans the sources; the selection keeps the ids that are still offered. */
    public void reload() {
        List<String> selectedIds = getSelectedIds();
        available = new LinkedHashMap<>();
        for (RepositorySource source : sources) {
            source.loadPacks(pack -> available.put(pack.getId(), pack));
        }
        setSelected(selectedIds);
    }

    public void setSelected(Collection<String> ids) {
        selected = ids.stream().filter(available::containsKey).map(available::get).toList();
    }

    public Collection<Pack> getSelectedPacks() {
        return selected;
    }

    public List<String> getSelectedIds() {
        return selected.stream().map(Pack::getId).toList();
    }

    public Collection<String> getAvailableIds() {
        return available.keySet();
    }
}
