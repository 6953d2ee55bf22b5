// Stand-in for the game's Identifier (not served here): a namespace and a path.
package net.minecraft;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public record class_2960(String namespace, String path) {
    private static final Pattern ID = Pattern.compile("(?:([a-z0-9_.-]+):)?([a-z0-9_./-]+)");

    /** Null when the text is not a valid id; with no namespace, it is minecraft. */
    public static class_2960 method_12829(String id) {
        Matcher m = ID.matcher(id);
        if (!m.matches()) return null;
        return new class_2960(m.group(1) == null ? "minecraft" : m.group(1), m.group(2));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
