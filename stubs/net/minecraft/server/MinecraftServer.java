// Stand-in for the game's server (not served here): a world folder with its overworld; saving writes its data.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.class_26;
import net.minecraft.class_3218;

public class MinecraftServer {
    private final class_3218 overworld;

    public MinecraftServer(Path worldDirectory) {
        this.overworld = new class_3218(new class_26(worldDirectory.resolve("data")));
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public void save() {
        overworld.method_17983().save();
    }
}
