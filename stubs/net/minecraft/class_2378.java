// Stand-in for the game's Registry (not served here): entries registered by id.
// Members the mod calls keep the game's runtime names; the others serve the console host.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.entries.put(id, entry);
        return entry;
    }

    /** Id of an entry, null when it is not registered. */
    public class_2960 method_10221(T entry) {
        for (Map.Entry<class_2960, T> e : entries.entrySet()) {
            if (e.getValue() == entry) return e.getKey();
        }
        return null;
    }

    public boolean method_10250(class_2960 id) {
        return entries.containsKey(id);
    }

    public T get(class_2960 id) {
        return entries.get(id);
    }
}
