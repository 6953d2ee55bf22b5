package fr.torrovio.customitemdata.schema;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Encodes and decodes {@code List<String>} values for DataComponent storage.
 * Always uses a JSON array.
 *
 * <pre>
 *   ListCodec.encode(List.of("a", "b", "c"))  →  ["a","b","c"]
 *   ListCodec.decode("[\"a\",\"b\",\"c\"]")   →  List.of("a", "b", "c")
 * </pre>
 */
public final class ListCodec {

    /**
     * Static utility; no instances.
     */
    private ListCodec() {}

    /**
     * Serializes a list to its JSON array representation.
     *
     * @param values the list to serialize (may be empty)
     * @return a JSON array string, e.g. {@code ["a","b","c"]}
     */
    public static String encode(List<String> values) {
        JsonArray array = new JsonArray();
        for (String v : values) {
            // A null element is stored as "", so encode never writes JSON null. Decoding therefore
            // returns "" where null was given.
            array.add(v == null ? "" : v);
        }
        return array.toString();
    }

    /**
     * Deserializes a stored DataComponent value back into a {@code List<String>}.
     *
     * <p>A null or empty value yields an empty list. A value that is not a JSON
     * array is rejected with an {@link IllegalArgumentException}.
     *
     * @param stored the raw string from the DataComponent
     * @return parsed list
     */
    public static List<String> decode(String stored) {
        // Null or empty input yields a new, mutable, empty list.
        if (stored == null || stored.isEmpty()) {
            return new ArrayList<>();
        }

        // Malformed JSON throws here and is not caught. validateValue turns that exception into
        // false.
        JsonElement element = JsonParser.parseString(stored);
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            List<String> result = new ArrayList<>(array.size());
            // Numbers and booleans come back as their text, e.g. [1,true] → "1", "true".
            for (JsonElement el : array) {
                // Every element is returned as a plain string; JSON null becomes "".
                result.add(el.isJsonNull() ? "" : el.getAsString());
            }
            return result;
        }

        throw new IllegalArgumentException("Expected JSON array, got: " + stored);
    }

    /**
     * Returns {@code true} if the given stored value parses as a JSON array.
     */
    public static boolean isEncodedList(String stored) {
        // Unlike decode, this never throws; any parse failure means false.
        if (stored == null || stored.isEmpty()) return false;
        try {
            return JsonParser.parseString(stored).isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }
}
