/*
 * Checks three paths. The tooltip is built from a held sword's data, showing visible entries only.
 * Schemas defined by command must survive a save and a fresh host over the same world folder. The
 * data component must come back equal after an encode and decode through its packet codec.
 */
package fr.torrovio.customitemdata;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.torrovio.customitemdata.api.ItemDataAPI;
import fr.torrovio.customitemdata.component.ItemDataComponent;
import fr.torrovio.customitemdata.persistence.SchemaStatePersistence;
import fr.torrovio.customitemdata.schema.SchemaEntry;
import fr.torrovio.customitemdata.schema.SchemaManager;

import host.ConsoleHost;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_2540;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tooltips drawn from the client's copy, and schemas saved with the world. */
class ClientAndWorldTest {
    @TempDir
    Path world;

    @Test
    void tooltipShowsTheVisibleValues() throws Exception {
        // Output lines are discarded; only the resulting stack and saved state are asserted.
        ConsoleHost host = new ConsoleHost(world, line -> { });
        SchemaManager.getInstance().registerCustomType(new TestElement());
        host.line("hold minecraft:diamond_sword");
        // Arguments after the type are list, visible: tip_secret is a hidden string, tip_elements
        // a list of the custom type, and tip_broken an int list.
        for (String command : List.of("itemdata define tip_max-HP_ int", "itemdata define tip_secret string false false",
                "itemdata define tip_elements element true", "itemdata define tip_broken int true",
                "itemdata set tip_max-HP_ 20", "itemdata set tip_secret hidden", "itemdata set tip_elements [\"fire\",\"water\"]")) {
            host.dispatcher.execute(command, host.source);
        }
        class_1799 sword = host.player.method_6047();
        // The component is rebuilt with with(), outside /itemdata set, so tip_broken holds text
        // that is not a list.
        sword.method_57379(ItemDataComponent.TYPE, ItemDataAPI.getComponent(sword).with("tip_broken", "not a list"));
        List<String> tooltip = ConsoleHost.tooltip(sword);
        assertEquals("Diamond Sword", tooltip.get(0));
        // Data lines are sorted because their order is not asserted. tip_secret is absent because
        // it is hidden. Labels turn "_" and "-" into spaces and capitalise each word, so
        // "tip_max-HP_" becomes "Tip Max Hp". The custom list shows through display as [FIRE,
        // WATER], and the unreadable value is marked with red §c…§r "(erreur)".
        assertEquals(List.of("Tip Broken: not a list §c(erreur)§r", "Tip Elements: [FIRE, WATER]", "Tip Max Hp: 20"),
                tooltip.subList(1, tooltip.size()).stream().sorted().toList());
    }

    @Test
    void definedSchemasLoadAgainOverTheSameWorld() throws Exception {
        ConsoleHost first = new ConsoleHost(world, line -> { });
        first.line("hold minecraft:diamond_sword");
        first.dispatcher.execute("itemdata define saved_level int false false", first.source);
        first.dispatcher.execute("itemdata define saved_kind string", first.source);
        // Writes the state into the world folder so the second host can read it.
        first.server.save();
        // Registered in code after the save, with saved_kind declared as float, in the
        // SchemaManager singleton that outlives the first host.
        SchemaManager.getInstance().registerSchema("minecraft:diamond_sword",
                new SchemaEntry.Builder("saved_kind", "float").build());

        ConsoleHost second = new ConsoleHost(world, line -> { });
        // The state loaded from the same folder, read directly rather than through SchemaManager.
        Map<String, SchemaEntry> loaded = SchemaStatePersistence.getOrCreate(second.server).getSchemas().get("minecraft:diamond_sword");
        assertEquals("int", loaded.get("saved_level").getTypeId());
        assertEquals(false, loaded.get("saved_level").isVisible());
        assertEquals("string", loaded.get("saved_kind").getTypeId());
        // After the reload, the saved state still holds saved_kind as string while SchemaManager
        // returns the float entry declared in code.
        assertEquals("float", SchemaManager.getInstance().getEntry("minecraft:diamond_sword", "saved_kind").orElseThrow().getTypeId());
    }

    @Test
    void componentComesBackWholeThroughItsPacketCodec() {
        // Includes a JSON list string and non-ASCII text so both must survive the buffer
        // unchanged.
        ItemDataComponent sent = ItemDataComponent.EMPTY.with("power", "12").with("tags", "[\"a\",\"b\"]").with("nom", "Épée");
        class_2540 buf = new class_2540();
        ItemDataComponent.PACKET_CODEC.encode(buf, sent);
        assertEquals(sent, ItemDataComponent.PACKET_CODEC.decode(buf));
    }
}
