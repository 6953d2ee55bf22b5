// An example of another mod's code calling the customitemdata API; it is not part of the mod jar.
// It starts the mod through the console host, registers a custom type and declares a schema in code,
// writes and reads values on a held bow, and prints the bow's tooltip as the client shows it.
package elements;

import com.mojang.serialization.Codec;

import fr.torrovio.customitemdata.api.CustomDataType;
import fr.torrovio.customitemdata.api.ItemDataAPI;
import fr.torrovio.customitemdata.schema.SchemaEntry;
import fr.torrovio.customitemdata.schema.SchemaManager;

import host.ConsoleHost;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_1799;

/**
 * Registers ELEMENT and a schema for minecraft:bow. It then calls each setter with its matching
 * getter on the held bow and prints both results. Only level, weights and element are declared in
 * the schema.
 */
public class ElementsExample {

    enum Element { FIRE, WATER, EARTH }

    /** An element, stored as its lowercase name and shown between stars. */
    static final CustomDataType<Element> ELEMENT = new CustomDataType<>() {
        @Override
        public String getId() {
            return "element";
        }

        @Override
        public Codec<Element> getCodec() {
            // The codec maps the constant's declared name, FIRE, while encode and decode below use
            // the lowercase text. valueOf throws IllegalArgumentException on text that names no
            // constant.
            return Codec.STRING.xmap(Element::valueOf, Element::name);
        }

        @Override
        public String encode(Element value) {
            return value.name().toLowerCase();
        }

        @Override
        public Element decode(String raw) {
            // Reverses encode: "fire" becomes FIRE. Text that names no constant, such as "wind" or
            // the empty string, makes valueOf throw.
            return Element.valueOf(raw.toUpperCase());
        }

        @Override
        public String display(String raw) {
            // Because decode runs first, a raw value that is no element throws before any text is
            // built. For "fire", decode gives FIRE, and its first letter 'F' joins "ire" to give
            // "* Fire *".
            return "* " + decode(raw).name().charAt(0) + raw.substring(1) + " *";
        }
    };

    public static void main(String[] args) throws IOException {
        // A fresh temporary folder serves as the world, and the host's output lines are printed.
        ConsoleHost host = new ConsoleHost(Files.createTempDirectory("example-world"), System.out::println);
        SchemaManager schemas = SchemaManager.getInstance();
        // The schema entry "element" below names the custom type by the id that getId returns.
        schemas.registerCustomType(ELEMENT);
        schemas.registerSchema("minecraft:bow",
                new SchemaEntry.Builder("level", "int").build(),
                new SchemaEntry.Builder("weights", "float").isList().build(),
                new SchemaEntry.Builder("element", "element").build());

        host.line("hold minecraft:bow");
        // The stack the player holds after the hold command; every call below reads and writes
        // this same stack.
        class_1799 bow = host.player.method_6047();
        System.out.println("setInt(level, 7) -> " + ItemDataAPI.setInt(bow, "level", 7)
                + "; getInt(level) -> " + ItemDataAPI.getInt(bow, "level"));
        // level is an int in the schema. ItemDataAPITest expects such a key to refuse text that
        // does not parse, so this should print false and level should still read 7.
        System.out.println("setString(level, \"seven\") -> " + ItemDataAPI.setString(bow, "level", "seven")
                + "; getInt(level) -> " + ItemDataAPI.getInt(bow, "level"));
        // draw_speed, enchanted, owner, hits and resists have no schema entry; ItemDataAPITest
        // shows writes to such keys returning true.
        System.out.println("setFloat(draw_speed, 1.5) -> " + ItemDataAPI.setFloat(bow, "draw_speed", 1.5f)
                + "; getFloat(draw_speed) -> " + ItemDataAPI.getFloat(bow, "draw_speed"));
        System.out.println("setBoolean(enchanted, true) -> " + ItemDataAPI.setBoolean(bow, "enchanted", true)
                + "; getBoolean(enchanted) -> " + ItemDataAPI.getBoolean(bow, "enchanted"));
        System.out.println("setString(owner, Robin) -> " + ItemDataAPI.setString(bow, "owner", "Robin")
                + "; getString(owner) -> " + ItemDataAPI.getString(bow, "owner"));
        // The value is stored as encode gives it, "fire", and get decodes it back to FIRE.
        System.out.println("set(element, FIRE) -> " + ItemDataAPI.set(bow, "element", Element.FIRE, ELEMENT)
                + "; get(element) -> " + ItemDataAPI.get(bow, "element", ELEMENT));
        System.out.println("setIntList(hits, [3, 5, 8]) -> " + ItemDataAPI.setIntList(bow, "hits", List.of(3, 5, 8))
                + "; getIntList(hits) -> " + ItemDataAPI.getIntList(bow, "hits"));
        System.out.println("setFloatList(weights, [0.5, 1.25]) -> " + ItemDataAPI.setFloatList(bow, "weights", List.of(0.5f, 1.25f))
                + "; getFloatList(weights) -> " + ItemDataAPI.getFloatList(bow, "weights"));
        System.out.println("setList(resists, [WATER, EARTH]) -> "
                + ItemDataAPI.setList(bow, "resists", List.of(Element.WATER, Element.EARTH), ELEMENT)
                + "; getList(resists) -> " + ItemDataAPI.getList(bow, "resists", ELEMENT));
        System.out.println("has(owner) -> " + ItemDataAPI.has(bow, "owner"));
        ItemDataAPI.remove(bow, "owner");
        // hasData stays true because other keys remain; ItemDataAPITest shows the component
        // dropped only when the last key goes.
        System.out.println("remove(owner); has(owner) -> " + ItemDataAPI.has(bow, "owner")
                + "; hasData -> " + ItemDataAPI.hasData(bow));
        ItemDataAPI.setCustomName(bow, "Arc du feu");
        System.out.println("setCustomName(Arc du feu); tooltip:");
        // As ClientAndWorldTest checks, the tooltip's first line is the item's name, here the
        // custom name just set.
        ConsoleHost.tooltip(bow).forEach(line -> System.out.println("  " + line));
    }
}
