// Stand-in for Fabric Loader (not served here): a mod's main entry point.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
