/*
 * Runs /itemdata define, remove, set, get and list, plus /itemrename, through the host's
 * dispatcher as a player holding a stick. Before each test, start builds a new host over a new
 * temporary world. run clears out, so each assertion sees only the last command's messages; a
 * command returns 1 on success and 0 on refusal. Keys carry a per-test prefix because
 * SchemaManager.getInstance() is shared by every test.
 */
package fr.torrovio.customitemdata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import fr.torrovio.customitemdata.api.ItemDataAPI;
import fr.torrovio.customitemdata.persistence.SchemaStatePersistence;
import fr.torrovio.customitemdata.schema.SchemaEntry;
import fr.torrovio.customitemdata.schema.SchemaManager;

import host.ConsoleHost;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_9334;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The /itemdata and /itemrename commands, run as the player through the registered dispatcher. */
class CommandsTest {
    @TempDir
    Path world;
    ConsoleHost host;
    final List<String> out = new ArrayList<>();

    @BeforeEach
    void start() {
        host = new ConsoleHost(world, out::add);
        host.line("hold minecraft:stick");
    }

    /**
     * Returns the executed command's own result, 1 or 0 in these tests.
     */
    int run(String command) throws CommandSyntaxException {
        out.clear();
        return host.dispatcher.execute(command, host.source);
    }

    /**
     * The stick's entries in the persisted state, or an empty map when none were saved.
     */
    Map<String, SchemaEntry> saved() {
        return SchemaStatePersistence.getOrCreate(host.server).getSchemas().getOrDefault("minecraft:stick", Map.of());
    }

    @Test
    void defineAddsTheEntryToTheSchemaAndTheSavedState() throws Exception {
        // The arguments after the type are list, visible, nullable and default. Here the key
        // becomes an int list that is hidden, required, and defaults to "[1,2]", as the next
        // asserts read back.
        assertEquals(1, run("itemdata define def_ranks int true false false [1,2]"));
        SchemaEntry entry = SchemaManager.getInstance().getEntry("minecraft:stick", "def_ranks").orElseThrow();
        assertTrue(entry.isList() && !entry.isVisible() && !entry.isNullable() && entry.isFromCommand());
        assertEquals("[1,2]", entry.getDefaultValue());
        assertEquals(entry, saved().get("def_ranks"));

        // An unknown type is refused and nothing is defined; the message's start lists the
        // built-in ids in enum order.
        assertEquals(0, run("itemdata define def_bad colour"));
        assertTrue(out.get(0).startsWith("Unkown type : 'colour'. Types valides : int, float, string, boolean"));
        // The default 1.5 is checked against int before the entry is stored, so the define fails
        // and def_bad never appears.
        assertEquals(0, run("itemdata define def_bad int false true true 1.5"));
        assertTrue(SchemaManager.getInstance().getEntry("minecraft:stick", "def_bad").isEmpty());
    }

    @Test
    void removeDropsTheEntryFromBoth() throws Exception {
        run("itemdata define rm_power int");
        assertEquals(1, run("itemdata remove rm_power"));
        assertTrue(SchemaManager.getInstance().getEntry("minecraft:stick", "rm_power").isEmpty());
        assertFalse(saved().containsKey("rm_power"));
        // Removing a key that is already gone returns 0 and names the key and the item.
        assertEquals(0, run("itemdata remove rm_power"));
        assertEquals(List.of("None parameters 'rm_power' in schema of minecraft:stick"), out);
    }

    @Test
    void setStoresAValidValueOnTheHeldStack() throws Exception {
        run("itemdata define set_power int");
        assertEquals(1, run("itemdata set set_power 12"));
        assertEquals(Optional.of("12"), ItemDataAPI.getRaw(host.player.method_6047(), "set_power"));

        assertEquals(0, run("itemdata set set_power twelve"));
        assertEquals(List.of("Invalid value 'twelve' for type int"), out);
        // Unlike the API, the command refuses a key with no schema entry for the held item.
        assertEquals(0, run("itemdata set set_other 1"));
        assertEquals(List.of("Parameters 'set_other' not define in minecraft:stick. Use /itemdata define in first."), out);
        // Holding air counts as an empty main hand, so set is refused before the key is looked up.
        host.line("hold minecraft:air");
        assertEquals(0, run("itemdata set set_power 3"));
        assertEquals(List.of("You have to hold your item in main hand."), out);
    }

    @Test
    void getShowsTheValueOrThatItIsMissing() throws Exception {
        run("itemdata define get_name string");
        // The value is read to the end of the line, so "Excalibur du lac" is stored with its
        // spaces.
        run("itemdata set get_name Excalibur du lac");
        run("itemdata get get_name");
        assertEquals(List.of("get_name = Excalibur du lac"), out);
        // A missing key only produces a message; get still returns 1.
        assertEquals(1, run("itemdata get get_other"));
        assertEquals(List.of("'get_other' is not define on item held."), out);
    }

    @Test
    void listShowsTheSchemaThenTheHeldData() throws Exception {
        host.line("hold minecraft:apple");
        run("itemdata list");
        assertEquals(List.of("No schema on minecraft:apple"), out);
        run("itemdata define list_a int");
        // list_b is a string list, hidden, not nullable, and defaults to ["x"].
        run("itemdata define list_b string true false false [\"x\"]");
        run("itemdata set list_a 4");
        run("itemdata list");
        // Each entry shows its type, with "list" appended for lists, then [visible] or [mask],
        // [required] when not nullable, any default, and [cmd] when defined by command. The data
        // section lists only keys set on the stack, so list_b's default does not appear.
        assertEquals(List.of("Schema of minecraft:apple :\n"
                + "  - list_a (int) [visible] [cmd]\n"
                + "  - list_b (string list) [mask] [required] [default: [\"x\"]] [cmd]\n"
                + "Data on item held :\n"
                + "    list_a = 4"), out);
    }

    @Test
    void renameSetsANameThatIsNotItalic() throws Exception {
        assertEquals(1, run("itemrename Lame du roi"));
        class_2561 name = host.player.method_6047().method_57824(class_9334.field_49631);
        assertEquals("Lame du roi", name.getString());
        // The style's italic is FALSE rather than unset, so the name is not drawn in italics.
        assertEquals(Boolean.FALSE, name.getStyle().italic());
        host.line("hold minecraft:air");
        assertEquals(0, run("itemrename Rien"));
    }

    @Test
    void completionOffersTypesAndTheHeldItemsParameters() throws Exception {
        SchemaManager.getInstance().registerCustomType(new TestElement());
        run("itemdata define cmp_power int");
        run("itemdata define cmp_tags string");
        // Built-in type ids come in enum order, followed by the registered custom type's id.
        assertEquals(List.of("int", "float", "string", "boolean", "element"), complete("itemdata define x "));
        for (String command : List.of("set", "get", "remove")) {
            // Only keys starting with the typed "cmp_" are offered, even though other tests may
            // define more keys on minecraft:stick.
            assertEquals(List.of("cmp_power", "cmp_tags"), complete("itemdata " + command + " cmp_"));
        }
    }

    /**
     * The partial line ends in a space or in a prefix; whole words are matched and the last word
     * is completed.
     */
    List<String> complete(String partial) throws CommandSyntaxException {
        return host.dispatcher.getCompletionSuggestions(partial, host.source).getList();
    }
}
