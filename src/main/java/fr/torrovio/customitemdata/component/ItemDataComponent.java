/*
 * Holds an item's string key/value data as an immutable record and registers it as a data
 * component type with two codecs: one for saved data and one for network buffers. Both decoders
 * produce unmodifiable maps. The with/without methods return new instances and never change the
 * current map.
 */
package fr.torrovio.customitemdata.component;

import com.mojang.serialization.Codec;

import fr.torrovio.customitemdata.CustomItemData;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2378;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9139;
import net.minecraft.class_9331;

/**
 * Immutable component storing per-item string key/value data.
 * Kept as a simple {@code Map<String, String>}.
 */
public record ItemDataComponent(Map<String, String> data) {

    /**
     * Stays null until register() runs, so any lookup of this component type must happen after
     * registration.
     */
    public static class_9331<ItemDataComponent> TYPE;

    /**
     * Shared instance for the no-data case, which without() returns once the last key is removed.
     */
    public static final ItemDataComponent EMPTY = new ItemDataComponent(Map.of());

    /**
     * Decoding copies the parsed map into an unmodifiable HashMap, and encoding hands back data()
     * directly.
     */
    public static final Codec<ItemDataComponent> CODEC =
            Codec.unboundedMap(Codec.STRING, Codec.STRING)
                    .xmap(
                        map -> new ItemDataComponent(Collections.unmodifiableMap(new HashMap<>(map))),
                        ItemDataComponent::data
                    );

    public static final class_9139<class_2540, ItemDataComponent> PACKET_CODEC = class_9139.method_56438(
        (ItemDataComponent value, class_2540 buf) -> {
            // The wire format is the entry count followed by each key and then its value, so the
            // reader below can loop exactly that many pairs.
            buf.method_10804(value.data().size());
            value.data().forEach((k, v) -> {
                buf.method_10814(k);
                buf.method_10814(v);
            });
        },
        (class_2540 buf) -> {
            int size = buf.method_10816();
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < size; i++) {
                // Java evaluates arguments left to right, so the first read is the key and the
                // second is the value. If a key repeats, its later value wins.
                map.put(buf.method_19772(), buf.method_19772());
            }
            return new ItemDataComponent(Collections.unmodifiableMap(map));
        }
    );

    /**
     * Must run once before TYPE is used, because it assigns the registry's result to TYPE.
     */
    public static void register() {
        TYPE = class_2378.method_10230(
            class_7923.field_49658,
            new class_2960(CustomItemData.MOD_ID, "item_data"),
            class_9331.<ItemDataComponent>method_57873()
                .method_57881(CODEC)
                .method_57882(PACKET_CODEC)
                .method_57880()
        );
    }

    /**
     * Copies the map before putting the value, so an existing key is replaced only in the new
     * instance and this one is left unchanged.
     */
    public ItemDataComponent with(String key, String value) {
        Map<String, String> newData = new HashMap<>(data);
        newData.put(key, value);
        return new ItemDataComponent(Collections.unmodifiableMap(newData));
    }

    /**
     * Returns the shared EMPTY when removal leaves nothing, for example {a=1} without "a".
     * Removing a key that is absent still returns a new, equal instance.
     */
    public ItemDataComponent without(String key) {
        Map<String, String> newData = new HashMap<>(data);
        newData.remove(key);
        if (newData.isEmpty()) {
            return EMPTY;
        }
        return new ItemDataComponent(Collections.unmodifiableMap(newData));
    }

    /**
     * A missing key gives Optional.empty() instead of null.
     */
    public Optional<String> getValue(String key) {
        return Optional.ofNullable(data.get(key));
    }

    public boolean hasKey(String key) {
        return data.containsKey(key);
    }
}
