// Stand-in for the game's ItemStack (not served here): an item and its components.
// Members the mod calls keep the game's runtime names; the others serve the console host.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1799 {
    private final class_1792 item;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public class_1792 method_7909() {
        return item;
    }

    /** Air is the empty stack. */
    public boolean method_7960() {
        return class_7923.field_41178.method_10221(item).toString().equals("minecraft:air");
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57825(class_9331<? extends T> type, T fallback) {
        return (T) components.getOrDefault(type, fallback);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<? extends T> type) {
        return (T) components.remove(type);
    }

    /** The copy the client gets: each component sent through its type's packet codec. */
    public class_1799 sentToClient() {
        class_1799 copy = new class_1799(item);
        components.forEach((type, value) -> copy.components.put(type, type.send(value)));
        return copy;
    }
}
