// Stand-in for the game's RegistryWrapper (not served here): only the lookup type that saving passes on.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
    }
}
