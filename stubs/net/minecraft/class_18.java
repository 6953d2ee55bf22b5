// Stand-in for the game's PersistentState (not served here): world data saved when marked dirty.
// Members the mod calls keep the game's runtime names; the others serve the console host.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

public abstract class class_18 {
    private boolean dirty;

    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup);

    public void method_80() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** How a state is created anew and read back; the data-fixer type is not used here. */
    public record class_8645<T extends class_18>(Supplier<T> constructor,
                                                BiFunction<class_2487, class_7225.class_7874, T> deserializer,
                                                Object dataFixType) {
    }
}
