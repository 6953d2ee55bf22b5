/*
 * Keeps the schema entries added by commands in a world-level persistent state, as item id →
 * parameter name → SchemaEntry. It writes them to NBT as nested compounds and rebuilds them from
 * NBT. getOrCreate returns the stored state, and each addSchema or removeSchema call flags it so
 * the change is written on the next save.
 */
package fr.torrovio.customitemdata.persistence;

import fr.torrovio.customitemdata.schema.SchemaEntry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * World-level persistence for command-registered schema entries,
 * stored in the overworld's persistent state under {@code itemdata_schemas}.
 */
public class SchemaStatePersistence extends class_18 {

    /**
     * The name under which the state is looked up and saved.
     */
    public static final String SAVE_KEY = "itemdata_schemas";
    private static final String NBT_SCHEMAS = "schemas";

    /** itemId → { paramName → SchemaEntry } */
    private final Map<String, Map<String, SchemaEntry>> schemas = new HashMap<>();

    // -------------------------------------------------------------------------
    // PersistentState serialization
    // -------------------------------------------------------------------------

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup) {
        // Each item id becomes a compound keyed by parameter name, holding that entry's own NBT.
        // All of these go under the "schemas" tag.
        class_2487 schemasNbt = new class_2487();
        schemas.forEach((itemId, params) -> {
            class_2487 itemNbt = new class_2487();
            params.forEach((paramName, entry) -> itemNbt.method_10566(paramName, entry.toNbt()));
            schemasNbt.method_10566(itemId, itemNbt);
        });
        nbt.method_10566(NBT_SCHEMAS, schemasNbt);
        return nbt;
    }

    /**
     * Item ids are read back exactly as stored and are not lowercased again here.
     */
    public static SchemaStatePersistence fromNbt(
            class_2487 nbt, class_7225.class_7874 registryLookup) {
        SchemaStatePersistence state = new SchemaStatePersistence();
        // Data saved without the "schemas" tag loads as an empty state.
        if (!nbt.method_10545(NBT_SCHEMAS)) return state;

        class_2487 schemasNbt = nbt.method_10562(NBT_SCHEMAS);
        for (String itemId : schemasNbt.method_10541()) {
            class_2487 itemNbt = schemasNbt.method_10562(itemId);
            for (String paramName : itemNbt.method_10541()) {
                SchemaEntry entry = SchemaEntry.fromNbt(itemNbt.method_10562(paramName));
                state.schemas
                        .computeIfAbsent(itemId, k -> new HashMap<>())
                        .put(paramName, entry);
            }
        }
        return state;
    }

    // -------------------------------------------------------------------------
    // Factory
    // -------------------------------------------------------------------------

    public static SchemaStatePersistence getOrCreate(MinecraftServer server) {
        // Uses the no-arg constructor when nothing has been saved under SAVE_KEY, and fromNbt when
        // saved data exists.
        return server.method_30002().method_17983()
                .method_17924(
                        new class_18.class_8645<>(
                                SchemaStatePersistence::new,
                                SchemaStatePersistence::fromNbt,
                                null
                        ),
                        SAVE_KEY
                );
    }

    // -------------------------------------------------------------------------
    // Mutation methods
    // -------------------------------------------------------------------------

    public void addSchema(String itemId, String paramName, SchemaEntry entry) {
        // Lowercases the item id with the default locale, so "Minecraft:Stick" and
        // "minecraft:stick" share one entry. A repeated paramName replaces the earlier entry.
        schemas.computeIfAbsent(itemId.toLowerCase(), k -> new HashMap<>())
               .put(paramName, entry);
        // Flags the state as changed so the new entry is written on the next save.
        method_80();
    }

    public void removeSchema(String itemId, String paramName) {
        Map<String, SchemaEntry> params = schemas.get(itemId.toLowerCase());
        // An unknown item returns without flagging the state. A missing paramName under a known
        // item still flags it.
        if (params == null) return;
        params.remove(paramName);
        // Drops the item once its last parameter is gone, so no empty compound gets saved.
        if (params.isEmpty()) schemas.remove(itemId.toLowerCase());
        method_80();
    }

    // -------------------------------------------------------------------------
    // Queries
    // -------------------------------------------------------------------------

    public Map<String, Map<String, SchemaEntry>> getSchemas() {
        // Only the outer map is wrapped read-only. The per-item maps are the live ones, and the
        // view reflects later changes.
        return Collections.unmodifiableMap(schemas);
    }

    public int getTotalEntryCount() {
        // Counts parameters across all items. For example, 2 on one item and 1 on another gives 3.
        return schemas.values().stream().mapToInt(Map::size).sum();
    }
}
