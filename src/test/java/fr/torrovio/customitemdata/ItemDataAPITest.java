/*
 * Exercises ItemDataAPI on a bow held in a fresh host per test. It covers the typed setters and
 * getters in their Optional and default-value forms, values that do not parse as the type read,
 * lists, and a custom type. It also covers a schema declared in code, SchemaManager.validateValue,
 * removal of the last key, and custom names. Keys without a schema entry are written without
 * checks, so most setters here return true.
 */
package fr.torrovio.customitemdata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.torrovio.customitemdata.api.ItemDataAPI;
import fr.torrovio.customitemdata.component.ItemDataComponent;
import fr.torrovio.customitemdata.schema.SchemaEntry;
import fr.torrovio.customitemdata.schema.SchemaManager;

import host.ConsoleHost;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_9334;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The API for other mods, on a held bow, and the rules of values and schemas. */
class ItemDataAPITest {
    @TempDir
    Path world;
    class_1799 bow;
    /**
     * The shared singleton, so schemas registered by one test stay visible to later ones.
     */
    final SchemaManager schemas = SchemaManager.getInstance();

    @BeforeEach
    void start() {
        ConsoleHost host = new ConsoleHost(world, line -> { });
        host.line("hold minecraft:bow");
        bow = host.player.method_6047();
    }

    @Test
    void scalarsReadBackOrGiveTheirDefault() {
        assertTrue(ItemDataAPI.setInt(bow, "api_level", -7));
        assertTrue(ItemDataAPI.setFloat(bow, "api_speed", 0.1f));
        assertTrue(ItemDataAPI.setBoolean(bow, "api_magic", true));
        assertTrue(ItemDataAPI.setString(bow, "api_owner", "Robin"));
        assertEquals(Optional.of(-7), ItemDataAPI.getInt(bow, "api_level"));
        assertEquals(0.1f, ItemDataAPI.getFloat(bow, "api_speed", 5f));
        assertEquals(Optional.of(true), ItemDataAPI.getBoolean(bow, "api_magic"));
        assertEquals("Robin", ItemDataAPI.getString(bow, "api_owner", "nobody"));
        assertEquals(3, ItemDataAPI.getInt(bow, "api_missing", 3));
        assertEquals("nobody", ItemDataAPI.getString(bow, "api_missing", "nobody"));
    }

    @Test
    void unparsableStoredValuesReadEmpty() {
        // 2147483648 is one more than Integer.MAX_VALUE, so parseInt fails and the int read is
        // empty. It is neither "true" nor "false" nor a JSON array either.
        ItemDataAPI.setString(bow, "api_text", "2147483648");
        assertEquals(Optional.empty(), ItemDataAPI.getInt(bow, "api_text"));
        assertEquals(9, ItemDataAPI.getInt(bow, "api_text", 9));
        assertEquals(Optional.empty(), ItemDataAPI.getBoolean(bow, "api_text"));
        assertEquals(Optional.empty(), ItemDataAPI.getRawList(bow, "api_text"));
    }

    @Test
    void listsReadBackAndOneBadElementEmptiesThem() {
        assertTrue(ItemDataAPI.setIntList(bow, "api_hits", List.of(3, 5, 8)));
        // Elements with spaces and quotes read back unchanged, so the stored list keeps each
        // string whole.
        assertTrue(ItemDataAPI.setStringList(bow, "api_names", List.of("a b", "\"c\"")));
        assertEquals(Optional.of(List.of(3, 5, 8)), ItemDataAPI.getIntList(bow, "api_hits"));
        assertEquals(Optional.of(List.of("a b", "\"c\"")), ItemDataAPI.getStringList(bow, "api_names"));
        // Raw elements are stored as given. Because "x" is not an int, the whole int read is empty
        // rather than partial, and the default form returns [0].
        ItemDataAPI.setRawList(bow, "api_mixed", List.of("1", "x", "true"));
        assertEquals(Optional.empty(), ItemDataAPI.getIntList(bow, "api_mixed"));
        assertEquals(List.of(0), ItemDataAPI.getIntList(bow, "api_mixed", List.of(0)));
        assertEquals(Optional.empty(), ItemDataAPI.getBooleanList(bow, "api_mixed"));
    }

    @Test
    void customTypesEncodeAndDecode() {
        TestElement element = new TestElement();
        assertTrue(ItemDataAPI.set(bow, "api_element", "fire", element));
        assertEquals(Optional.of("fire"), ItemDataAPI.get(bow, "api_element", element));
        assertTrue(ItemDataAPI.setList(bow, "api_elements", List.of("water", "earth"), element));
        assertEquals(Optional.of(List.of("water", "earth")), ItemDataAPI.getList(bow, "api_elements", element));
        // setString skips the custom type, so "wind" is stored; reading it through decode throws,
        // and get gives empty.
        ItemDataAPI.setString(bow, "api_element", "wind");
        assertEquals(Optional.empty(), ItemDataAPI.get(bow, "api_element", element));
    }

    @Test
    void schemaDeclaredInCodeRefusesABadWrite() {
        schemas.registerCustomType(new TestElement());
        schemas.registerSchema("minecraft:bow", new SchemaEntry.Builder("api_power", "int").build(),
                new SchemaEntry.Builder("api_aura", "element").build());
        ItemDataAPI.setInt(bow, "api_power", 4);
        // Once the schema exists, a write that does not validate returns false and leaves the
        // earlier "4" in place.
        assertFalse(ItemDataAPI.setString(bow, "api_power", "four"));
        assertFalse(ItemDataAPI.setString(bow, "api_aura", "wind"));
        assertEquals(Optional.of("4"), ItemDataAPI.getRaw(bow, "api_power"));
        assertFalse(ItemDataAPI.has(bow, "api_aura"));
    }

    @Test
    void builtInTypesValidateAsTheReadersRead() {
        // "NaN" is a valid float, "TRUE" a valid boolean since case is ignored, and the empty
        // string a valid string.
        assertTrue(valid("int", "-12") && valid("float", "1.5") && valid("float", "NaN")
                && valid("boolean", "TRUE") && valid("string", ""));
        // " 1" fails int because parseInt does not trim; a type id with no built-in or registered
        // type is never valid.
        assertFalse(valid("int", "1.5") || valid("int", " 1") || valid("float", "x") || valid("boolean", "yes")
                || valid("colour", "red"));
        SchemaEntry ints = new SchemaEntry.Builder("ints", "int").isList().build();
        // A list value must be a JSON array whose elements each validate: 1 and "2" both parse as
        // int. An empty array and the empty string are both accepted.
        assertTrue(schemas.validateValue(ints, "[1,\"2\"]") && schemas.validateValue(ints, "[]")
                && schemas.validateValue(ints, ""));
        // An unclosed array, a bare scalar, a JSON object, or one element that is not an int makes
        // the whole value invalid.
        assertFalse(schemas.validateValue(ints, "[1,") || schemas.validateValue(ints, "1")
                || schemas.validateValue(ints, "{\"a\":1}") || schemas.validateValue(ints, "[1,\"x\"]"));
    }

    boolean valid(String type, String value) {
        return schemas.validateValue(new SchemaEntry.Builder("v", type).build(), value);
    }

    @Test
    void removingTheLastKeyDropsTheComponent() {
        ItemDataAPI.setInt(bow, "api_a", 1);
        ItemDataAPI.setInt(bow, "api_b", 2);
        ItemDataAPI.remove(bow, "api_a");
        assertTrue(ItemDataAPI.hasData(bow) && ItemDataAPI.has(bow, "api_b") && !ItemDataAPI.has(bow, "api_a"));
        ItemDataAPI.remove(bow, "api_b");
        assertFalse(ItemDataAPI.hasData(bow));
        // After the last key goes, the stack no longer carries the component at all.
        assertNull(bow.method_57824(ItemDataComponent.TYPE));
    }

    @Test
    void customNameIsSetAndRemoved() {
        ItemDataAPI.setCustomName(bow, "Arc du feu");
        assertEquals("Arc du feu", bow.method_57824(class_9334.field_49631).getString());
        assertEquals(List.of("Arc du feu"), ConsoleHost.tooltip(bow));
        // An empty name removes the custom name; before that, the tooltip held only the name
        // because no data was set in this test.
        ItemDataAPI.setCustomName(bow, "");
        assertNull(bow.method_57824(class_9334.field_49631));
    }
}
