/*
 * Names the four built-in value types by their schema ids, finds a type from an id, and checks
 * whether a raw string parses as that type.
 */
package fr.torrovio.customitemdata.schema;

import java.util.Optional;

/**
 * Built-in value types. A value is valid when ItemDataAPI's readers accept it.
 */
public enum DataType {
    INT("int"),
    FLOAT("float"),
    STRING("string"),
    BOOLEAN("boolean");

    private final String id;

    DataType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * The match is exact and case-sensitive; an unknown id such as "colour" gives empty.
     */
    public static Optional<DataType> fromId(String id) {
        for (DataType type : values()) {
            if (type.id.equals(id)) return Optional.of(type);
        }
        return Optional.empty();
    }

    /**
     * Parses only to see whether parsing throws. "1.5" or " 1" fails INT, because parseInt neither
     * trims nor takes decimals, but both pass FLOAT, which also accepts "NaN". BOOLEAN ignores
     * case, and STRING accepts anything, even the empty string.
     */
    public boolean validate(String value) {
        try {
            switch (this) {
                case INT -> Integer.parseInt(value);
                case FLOAT -> Float.parseFloat(value);
                case BOOLEAN -> {
                    return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false");
                }
                default -> { }
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
