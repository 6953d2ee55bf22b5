// Stand-in for the game itself (not served here): a console program that does the game's part and no more.
// It loads the mod from fabric.mod.json as the loader does, runs a server over a world folder with one
// operator player, and reads lines from standard input:
//   hold <item id>               the main hand now holds one item of that id
//   /<command>                   runs the command as the player
//   complete <partial command>   prints what tab completion offers there
//   tooltip                      prints the held stack's tooltip as the client shows it
//   stop                         saves the world and exits (so does the end of input)
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public class ConsoleHost {
    private static final String[][] ITEMS = {
            {"air", "Air"}, {"diamond_sword", "Diamond Sword"}, {"stick", "Stick"}, {"apple", "Apple"}, {"bow", "Bow"}};
    private static boolean modLoaded;

    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final MinecraftServer server;
    public final class_3222 player;
    public final class_2168 source;
    private final Consumer<String> out;

    /** Starts a server over the world folder, loading the mod first if this program has not yet. */
    public ConsoleHost(Path worldDirectory, Consumer<String> out) {
        this.out = out;
        loadMod();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        server = new MinecraftServer(worldDirectory);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        player = new class_3222(new class_1799(class_7923.field_41178.get(new class_2960("minecraft", "air"))));
        source = new class_2168(server, player, 4, text -> out.accept(text.getString()));
    }

    public static void main(String[] args) throws IOException {
        ConsoleHost host = new ConsoleHost(Path.of(System.getProperty("world", "world")), System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("stop"); ) {
            host.line(line);
        }
        host.server.save();
    }

    /** The items, then each main entry point of fabric.mod.json, then each client one. */
    private static synchronized void loadMod() {
        if (modLoaded) return;
        modLoaded = true;
        for (String[] item : ITEMS) {
            class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", item[0]), new class_1792(item[1]));
        }
        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(
                ConsoleHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(name)).onInitialize();
        for (JsonElement name : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(name)).onInitializeClient();
    }

    private static Object create(JsonElement className) {
        try {
            return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void line(String line) {
        if (line.startsWith("hold ")) {
            class_2960 id = class_2960.method_12829(line.substring(5).strip());
            if (id == null || !class_7923.field_41178.method_10250(id)) {
                out.accept("No such item: " + line.substring(5).strip());
            } else {
                player.setMainHand(new class_1799(class_7923.field_41178.get(id)));
            }
        } else if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), source);
            } catch (CommandSyntaxException e) {
                out.accept(e.getMessage());
            }
        } else if (line.startsWith("complete /")) {
            try {
                out.accept(String.join(" ", dispatcher.getCompletionSuggestions(line.substring(10), source).getList()));
            } catch (CommandSyntaxException e) {
                out.accept(e.getMessage());
            }
        } else if (line.strip().equals("tooltip")) {
            tooltip(player.method_6047()).forEach(out);
        } else if (!line.isBlank()) {
            out.accept("Type: hold <item id>, /<command>, complete /<partial command>, tooltip, stop");
        }
    }

    /** The stack's tooltip as the client shows it, drawn from the copy the client was sent. */
    public static List<String> tooltip(class_1799 serverStack) {
        class_1799 stack = serverStack.sentToClient();
        class_2561 name = stack.method_57824(class_9334.field_49631);
        List<class_2561> lines = new ArrayList<>();
        lines.add(name != null ? name : class_2561.method_43470(stack.method_7909().getName()));
        ItemTooltipCallback.EVENT.invoker().getTooltip(stack, null, null, lines);
        List<String> strings = new ArrayList<>();
        lines.forEach(text -> strings.add(text.getString()));
        return strings;
    }
}
