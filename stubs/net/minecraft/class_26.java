// Stand-in for the game's PersistentStateManager (not served here): states kept by key, one file each in the world's data folder.
// Members the mod calls keep the game's runtime names; the others serve the console host.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Path directory;
    private final Map<String, class_18> loaded = new HashMap<>();

    public class_26(Path directory) {
        this.directory = directory;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        return (T) loaded.computeIfAbsent(id, key -> {
            Path file = file(key);
            if (!Files.exists(file)) return type.constructor().get();
            try {
                return type.deserializer().apply(class_2487.parse(Files.readString(file)), null);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Writes every dirty state to its file. */
    public void save() {
        loaded.forEach((id, state) -> {
            if (!state.isDirty()) return;
            try {
                Files.createDirectories(directory);
                Files.writeString(file(id), state.method_75(new class_2487(), null).toString());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            state.setDirty(false);
        });
    }

    private Path file(String id) {
        return directory.resolve(id + ".json");
    }
}
