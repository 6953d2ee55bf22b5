package fr.torrovio.customitemdata.schema;

import fr.torrovio.customitemdata.api.CustomDataType;
import fr.torrovio.customitemdata.persistence.SchemaStatePersistence;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Central registry for data schemas.
 *
 * <p>Schemas can come from two sources:
 * <ol>
 *   <li><b>Programmatic</b> – registered via {@link #registerSchema}; not persisted.</li>
 *   <li><b>Command-registered</b> – added via {@link #registerSchemaFromCommand} and
 *       persisted through {@link SchemaStatePersistence}.</li>
 * </ol>
 *
 * <p>For command-registered entries, call {@link #loadFromPersistence}
 * to push saved schemas into the in-memory store.
 *
 * <p>Singleton — global access via {@code SchemaManager.getInstance()}.
 */
public class SchemaManager {

    /**
     * Created on the first getInstance() call.
     */
    private static SchemaManager instance;

    /** itemId (lowercase) → { paramName → SchemaEntry } */
    private final Map<String, Map<String, SchemaEntry>> schemas = new HashMap<>();

    /** typeId → CustomDataType */
    private final Map<String, CustomDataType<?>> customTypes = new HashMap<>();

    private SchemaManager() {}

    public static SchemaManager getInstance() {
        if (instance == null) instance = new SchemaManager();
        return instance;
    }

    // ------------------------------------------------------------------
    // Schema registration
    // ------------------------------------------------------------------

    /**
     * Registers a schema by item registry ID string (e.g. {@code "minecraft:diamond_sword"}).
     */
    public void registerSchema(String itemId, SchemaEntry... entries) {
        for (SchemaEntry entry : entries) {
            // LinkedHashMap keeps parameters in registration order. A repeated paramName replaces
            // the earlier entry. Nothing here is persisted.
            schemas.computeIfAbsent(normalizeId(itemId), k -> new LinkedHashMap<>())
                   .put(entry.getParamName(), entry);
        }
    }

    /** Convenience overload accepting a {@link class_1792} instance. */
    public void registerSchema(class_1792 item, SchemaEntry... entries) {
        // Uses the item's registry id string, lowercased by normalizeId.
        String itemId = class_7923.field_41178
                .method_10221(item).toString();
        for (SchemaEntry entry : entries) {
            schemas.computeIfAbsent(normalizeId(itemId), k -> new LinkedHashMap<>())
                   .put(entry.getParamName(), entry);
        }
    }

    /** Convenience overload accepting a list of {@link class_1792} instances. */
    public void registerSchema(List<class_1792> items, SchemaEntry... entries) {
        // Every item receives the same SchemaEntry instances.
        for (class_1792 item : items) {
            String itemId = class_7923.field_41178
                    .method_10221(item).toString();
            for (SchemaEntry entry : entries) {
                schemas.computeIfAbsent(normalizeId(itemId), k -> new LinkedHashMap<>())
                       .put(entry.getParamName(), entry);
            }
        }
    }

    /**
     * Registers a schema entry created at runtime by a command and persists it to world save.
     */
    public void registerSchemaFromCommand(String itemId, SchemaEntry entry,
                                          SchemaStatePersistence state) {
        // The normalized key is used for both memory and the saved state, so the two stay aligned.
        String key = normalizeId(itemId);
        schemas.computeIfAbsent(key, k -> new LinkedHashMap<>()).put(entry.getParamName(), entry);
        state.addSchema(key, entry.getParamName(), entry);
    }

    /**
     * Removes a schema entry (from memory and world save if present).
     *
     * @return {@code true} if the entry existed and was removed
     */
    public boolean removeSchema(String itemId, String paramName, @Nullable SchemaStatePersistence state) {
        String key = normalizeId(itemId);
        Map<String, SchemaEntry> params = schemas.get(key);
        // Returns false without touching the saved state when memory lacks the entry, even if the
        // save still holds it.
        if (params == null || !params.containsKey(paramName)) return false;
        params.remove(paramName);
        // Empty item maps are removed so getRegisteredItemIds never lists items without
        // parameters.
        if (params.isEmpty()) schemas.remove(key);
        // With a null state, the entry is removed from memory only.
        if (state != null) state.removeSchema(key, paramName);
        return true;
    }

    /**
     * Loads previously saved command-registered schemas into the in-memory store.
     *
     * <p>If a schema entry with the same key already exists in memory,
     * the existing entry takes priority and the saved one is ignored.
     */
    public void loadFromPersistence(SchemaStatePersistence state) {
        state.getSchemas().forEach((itemId, params) -> {
            // Saved ids are lowercased again with Locale.ROOT so they match keys created by
            // registerSchema.
            String key = normalizeId(itemId);
            // Call order decides priority: entries registered before this call override saved
            // ones. registerSchema calls made afterwards replace saved entries via put.
            params.forEach((paramName, entry) ->
                schemas.computeIfAbsent(key, k -> new LinkedHashMap<>())
                       .putIfAbsent(paramName, entry)  // putIfAbsent: existing entry wins
            );
        });
    }

    // ------------------------------------------------------------------
    // Schema queries
    // ------------------------------------------------------------------

    public Optional<SchemaEntry> getEntry(String itemId, String paramName) {
        Map<String, SchemaEntry> params = schemas.get(normalizeId(itemId));
        if (params == null) return Optional.empty();
        return Optional.ofNullable(params.get(paramName));
    }

    public Map<String, SchemaEntry> getEntries(String itemId) {
        // An unknown item gives an empty read-only map, never null.
        return Collections.unmodifiableMap(
                schemas.getOrDefault(normalizeId(itemId), Collections.emptyMap()));
    }

    public boolean hasSchema(String itemId) {
        Map<String, SchemaEntry> params = schemas.get(normalizeId(itemId));
        return params != null && !params.isEmpty();
    }

    public Set<String> getRegisteredItemIds() {
        return Collections.unmodifiableSet(schemas.keySet());
    }

    // ------------------------------------------------------------------
    // Custom type registry
    // ------------------------------------------------------------------

    public <T> void registerCustomType(CustomDataType<T> type) {
        // Registering a second type with the same id replaces the first.
        customTypes.put(type.getId(), type);
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<CustomDataType<T>> getCustomType(String typeId) {
        // Unchecked cast. The caller's T must match the registered type, otherwise a
        // ClassCastException appears only where a value is used.
        return Optional.ofNullable((CustomDataType<T>) customTypes.get(typeId));
    }

    public Set<String> getCustomTypeIds() {
        return Collections.unmodifiableSet(customTypes.keySet());
    }

    public boolean isKnownType(String typeId) {
        // Built-in DataType ids are checked before custom ones.
        return DataType.fromId(typeId).isPresent() || customTypes.containsKey(typeId);
    }

    // ------------------------------------------------------------------
    // Value validation
    // ------------------------------------------------------------------

    /**
     * Validates a raw string value against the declared type of the given schema entry.
     * Handles both scalar and list entries.
     *
     * @param entry the schema to validate against
     * @param value the raw string value to validate
     * @return {@code true} if valid; {@code false} if type is incompatible
     */
    public boolean validateValue(SchemaEntry entry, String value) {
        // Each list element is checked against typeId. A null or empty value decodes to an empty
        // list and is valid. Malformed JSON or a non-array gives false.
        if (entry.isList()) {
            try {
                List<String> elements = ListCodec.decode(value);
                for (String element : elements) {
                    if (!validateElement(entry.getTypeId(), element)) return false;
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return validateElement(entry.getTypeId(), value);
    }

    private boolean validateElement(String typeId, String value) {
        // A built-in DataType shadows any custom type registered under the same id.
        Optional<DataType> primitive = DataType.fromId(typeId);
        if (primitive.isPresent()) return primitive.get().validate(value);

        Optional<? extends CustomDataType<?>> customType = getCustomType(typeId);
        if (customType.isPresent()) {
            try {
                // A custom value is valid exactly when decode does not throw. The decoded result
                // is discarded.
                customType.get().decode(value);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        return false; // unknown type
    }

    private static String normalizeId(String itemId) {
        // Locale.ROOT makes lowercasing independent of the JVM default locale (for example,
        // Turkish dotless i).
        return itemId.toLowerCase(Locale.ROOT);
    }
}
