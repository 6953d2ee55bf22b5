package fr.torrovio.customitemdata.schema;

import java.util.Optional;

import net.minecraft.class_2487;

import org.jetbrains.annotations.Nullable;

/**
 * Describes a single parameter slot in an item's data schema.
 *
 * <ul>
 *   <li>{@code paramName} – the key used in the DataComponent map.</li>
 *   <li>{@code typeId}    – a DataType shorthand or the ID of a CustomDataType.</li>
 *   <li>{@code isList}    – whether the stored value is a list.</li>
 *   <li>{@code visible}   – visibility flag of the attribute.</li>
 *   <li>{@code nullable}  – whether the parameter is optional on the item.</li>
 *   <li>{@code defaultValue} – optional default encoded as a string (null = no default).</li>
 * </ul>
 *
 * <p>Build entries with the fluent {@link Builder}.
 */
public class SchemaEntry {

    private final String paramName;
    private final String typeId;
    private final boolean visible;
    private final boolean nullable;
    private final boolean isList;
    @Nullable private final String defaultValue;
    private final boolean fromCommand;

    /**
     * Fields are copied from the builder, so changing the builder later does not affect entries
     * already built.
     */
    private SchemaEntry(Builder builder) {
        this.paramName    = builder.paramName;
        this.typeId       = builder.typeId;
        this.visible      = builder.visible;
        this.nullable     = builder.nullable;
        this.isList       = builder.isList;
        this.defaultValue = builder.defaultValue;
        this.fromCommand  = builder.fromCommand;
    }

    // ------------------------------------------------------------------
    // Getters
    // ------------------------------------------------------------------

    public String getParamName()          { return paramName; }
    public String getTypeId()             { return typeId; }
    public boolean isVisible()            { return visible; }
    public boolean isNullable()           { return nullable; }
    public boolean isList()              { return isList; }
    @Nullable public String getDefaultValue() { return defaultValue; }
    public boolean isFromCommand()        { return fromCommand; }

    /** Returns true when typeId refers to a built-in DataType (not a CustomDataType). */
    public boolean isPrimitive() {
        // Resolves through DataType.fromId on every call; the result is not cached.
        return DataType.fromId(typeId).isPresent();
    }

    /** Resolves the DataType when isPrimitive() is true. */
    public Optional<DataType> getPrimitiveType() {
        return DataType.fromId(typeId);
    }

    // ------------------------------------------------------------------
    // NBT serialization
    // ------------------------------------------------------------------

    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        // These key names must match the ones read in fromNbt.
        nbt.method_10582("paramName", paramName);
        nbt.method_10582("typeId",    typeId);
        nbt.method_10556("visible",  visible);
        nbt.method_10556("nullable", nullable);
        nbt.method_10556("isList",  isList);
        nbt.method_10556("fromCommand", fromCommand);
        // The default value is written only when present. fromNbt checks for the key, so a null
        // default and "" stay distinct.
        if (defaultValue != null) {
            nbt.method_10582("defaultValue", defaultValue);
        }
        return nbt;
    }

    public static SchemaEntry fromNbt(class_2487 nbt) {
        // paramName comes from the entry's own field, not from the compound key
        // SchemaStatePersistence stores it under.
        return new Builder(nbt.method_10558("paramName"), nbt.method_10558("typeId"))
                .visible(nbt.method_10577("visible"))
                .nullable(nbt.method_10577("nullable"))
                .isList(nbt.method_10577("isList"))
                .fromCommand(nbt.method_10577("fromCommand"))
                .defaultValue(nbt.method_10545("defaultValue") ? nbt.method_10558("defaultValue") : null)
                .build();
    }

    // ------------------------------------------------------------------
    // Builder
    // ------------------------------------------------------------------

    public static class Builder {
        private final String paramName;
        private final String typeId;
        /**
         * Defaults: visible, nullable, scalar, no default value, not from a command.
         */
        private boolean visible    = true;
        private boolean nullable   = true;
        private boolean isList     = false;
        @Nullable private String defaultValue = null;
        private boolean fromCommand = false;

        /**
         * @param paramName the key stored in the DataComponent map
         * @param typeId    DataType shorthand or CustomDataType ID
         */
        public Builder(String paramName, String typeId) {
            this.paramName = paramName;
            this.typeId    = typeId;
        }

        public Builder visible(boolean visible)    { this.visible = visible;       return this; }
        public Builder nullable(boolean nullable)  { this.nullable = nullable;     return this; }
        /**
         * The no-argument form only sets true; use isList(false) to clear it.
         */
        public Builder isList() { this.isList = true; return this; }
        public Builder isList(boolean isList) { this.isList = isList; return this; }
        public Builder defaultValue(@Nullable String defaultValue) { this.defaultValue = defaultValue; return this; }
        public Builder fromCommand(boolean fromCommand) { this.fromCommand = fromCommand; return this; }

        public SchemaEntry build() {
            return new SchemaEntry(this);
        }
    }

    @Override
    public String toString() {
        // Example: SchemaEntry{param='level', type='int' [list], visible, nullable}. A hidden
        // entry omits "visible", and a non-nullable one shows ", required".
        return "SchemaEntry{param='" + paramName + "', type='" + typeId + "'"
                + (isList ? " [list]" : "")
                + (defaultValue != null ? ", default='" + defaultValue + "'" : "")
                + (visible  ? ", visible"  : "")
                + (nullable ? ", nullable" : ", required")
                + "}";
    }
}
