package fr.torrovio.customitemdata;

import fr.torrovio.customitemdata.api.CustomDataType;
import fr.torrovio.customitemdata.component.ItemDataComponent;
import fr.torrovio.customitemdata.schema.ListCodec;
import fr.torrovio.customitemdata.schema.SchemaEntry;
import fr.torrovio.customitemdata.schema.SchemaManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_7923;

/**
 * Point d'entrée client du mod ItemDataFramework.
 *
 * Responsabilités :
 *   - Injection des données d'un item dans ses tooltips
 */
@Environment(EnvType.CLIENT)
public class CustomItemDataClient implements ClientModInitializer {

    /** Couleur du tooltip pour les noms de clés. */
    private static final class_124 COLOR_KEY = class_124.field_1080;

    /** Couleur du tooltip pour les valeurs. */
    private static final class_124 COLOR_VALUE = class_124.field_1068;

    @Override
    public void onInitializeClient() {
        registerTooltipCallback();
    }

    // ==========================================================
    //  Tooltips
    // ==========================================================

    private void registerTooltipCallback() {
        // Stacks with no component, or with an empty one, add no tooltip lines.
        ItemTooltipCallback.EVENT.register((stack, tooltipContext, tooltipType, lines) -> {
            ItemDataComponent component = stack.method_57824(ItemDataComponent.TYPE);
            if (component == null || component.data().isEmpty()) return;

            // Built the same way as ItemDataAPI.getItemId, so schema lookups here use the same key
            // as validation when values were written.
            String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
            SchemaManager manager = SchemaManager.getInstance();
            Map<String, SchemaEntry> schema = manager.getEntries(itemId);

            // Keys with no schema entry are still shown, as raw text; only an entry marked
            // invisible hides a key. Lines follow the iteration order of data().
            component.data().forEach((key, rawValue) -> {
                SchemaEntry entry = schema.get(key);

                // Clé explicitement masquée dans le schéma → on l'ignore
                if (entry != null && !entry.isVisible()) return;

                // Résolution de la valeur affichée (primitif, custom, ou liste)
                String displayValue = resolveDisplay(rawValue, entry, manager);

                // Clé convertie en Titre De Chaque Mot
                String displayKey = toTitleCase(key);

                lines.add(class_2561.method_43470(displayKey + ": ")
                        .method_27692(COLOR_KEY)
                        .method_10852(class_2561.method_43470(displayValue).method_27692(COLOR_VALUE)));
            });
        });
    }

    /**
     * Convertit une valeur stockée (chaîne de caractères) en chaîne d'affichage.
     *
     * Pour une liste : décode la liste et affiche les éléments entre crochets.
     * Pour une valeur seule : reprend la logique primitif / custom type / brute.
     */
    private String resolveDisplay(String rawValue, SchemaEntry entry, SchemaManager manager) {
        // Only an entry flagged as a list is decoded. If the whole value fails to decode, the raw
        // string is shown once with a red error marker. A failure in a single element puts the
        // marker inside the brackets instead.
        if (entry != null && entry.isList()) {
            try {
                List<String> elements = ListCodec.decode(rawValue);
                List<String> resolved = new ArrayList<>(elements.size());
                for (String el : elements) {
                    resolved.add(resolveElementDisplay(el, entry, manager));
                }
                return "[" + String.join(", ", resolved) + "]";
            } catch (Exception e) {
                return rawValue + " §c(erreur)§r";
            }
        }
        return resolveElementDisplay(rawValue, entry, manager);
    }

    /**
     * Résout l'affichage d'un élément isolé (ou d'une valeur scalaire) :
     *   - Entrée primitive → chaîne inchangée
     *   - Type custom enregistré → {@link CustomDataType#display}
     *   - Fallback → chaîne brute
     */
    private String resolveElementDisplay(String rawValue, SchemaEntry entry, SchemaManager manager) {
        // A non-primitive entry whose type id has no registered type falls back to the raw string.
        // Exceptions from display are caught, so a failing type adds a marker instead of
        // propagating out of the tooltip callback.
        if (entry != null && !entry.isPrimitive()) {
            Optional<CustomDataType<Object>> typeOpt = manager.getCustomType(entry.getTypeId());
            if (typeOpt.isPresent()) {
                try {
                    return typeOpt.get().display(rawValue);
                } catch (Exception e) {
                    return rawValue + " §c(erreur)§r";
                }
            }
        }
        return rawValue;
    }

    /**
     * Convertit un identifiant de clé (ex: {@code bonus_defence_pourcent}) en
     * sa forme « Titre De Chaque Mot » (ex: {@code Bonus Defence Pourcent}).
     *
     * Les séparateurs sont le souligné ({@code _}) et le tiret ({@code -}).
     */
    private static String toTitleCase(String key) {
        // Empty pieces from doubled, leading or trailing separators are skipped, and the rest of
        // each word is lowercased, so "max--HP_" gives "Max Hp". An empty key gives an empty
        // string.
        String[] words = key.split("[_\\-]");
        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) continue;
            if (!sb.isEmpty()) sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0)));
            if (word.length() > 1) sb.append(word.substring(1).toLowerCase());
        }
        return sb.toString();
    }
}
