// Stand-in for Fabric API (not served here): hands the server's command dispatcher to the mods.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2168;

@FunctionalInterface
public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = new Event<>(listeners -> (dispatcher, registryAccess, environment) ->
            listeners.forEach(listener -> listener.register(dispatcher, registryAccess, environment)));

    /** The registry access and the environment are not used by the mod, so they stay plain objects here. */
    void register(CommandDispatcher<class_2168> dispatcher, Object registryAccess, Object environment);
}
