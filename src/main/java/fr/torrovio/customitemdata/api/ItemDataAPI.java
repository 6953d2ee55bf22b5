package fr.torrovio.customitemdata.api;

import fr.torrovio.customitemdata.component.ItemDataComponent;
import fr.torrovio.customitemdata.schema.SchemaEntry;
import fr.torrovio.customitemdata.schema.SchemaManager;

import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/**
 * API principale de ItemDataFramework.
 *
 * Fournit un système EXTRÊMEMENT simple pour lire / écrire des valeurs
 * arbitraires dans n'importe quel ItemStack Minecraft.
 *
 * <p><b>Types primitifs natifs :</b>
 * <ul>
 *   <li>Entier signé  → {@code int}</li>
 *   <li>Décimal simple → {@code float}</li>
 *   <li>Chaîne de caractères → {@code String}</li>
 *   <li>Booléen → {@code boolean}</li>
 * </ul>
 *
 * <p><b>Types personnalisés :</b> Déclarez via {@link CustomDataType} puis utilisez
 * les surcharges {@code get/set} avec le type en troisième paramètre.
 *
 * <p><b>Exemples :</b>
 * <pre>
 *   // Types natifs
 *   ItemDataAPI.setInt(stack, "levelNeeded", 72);
 *   Optional&lt;Integer&gt; level = ItemDataAPI.getInt(stack, "levelNeeded");
 *
 *   // Type personnalisé
 *   ItemDataAPI.set(stack, "elementType", FireElement.INSTANCE, FireElement.INSTANCE);
 *   Optional&lt;FireElement&gt; el = ItemDataAPI.get(stack, "elementType", FireElement.INSTANCE);
 * </pre>
 */
public final class ItemDataAPI {

    /**
     * Static methods only; never instantiated.
     */
    private ItemDataAPI() {
    }

    // ==========================================================
    //  Opérations génériques sur les chaînes
    // ==========================================================

    /**
     * Lit la valeur brute (chaîne) associée à une clé dans le DataComponent.
     *
     * @param stack L'ItemStack cible.
     * @param key   La clé de données.
     * @return La valeur encapsulée dans un Optional, ou vide si absente.
     */
    public static Optional<String> getRaw(class_1799 stack, String key) {
        // A stack without the component reads as absent for every key.
        ItemDataComponent component = stack.method_57824(ItemDataComponent.TYPE);
        if (component == null) return Optional.empty();
        return component.getValue(key);
    }

    /**
     * Écrit une valeur chaîne brute dans le DataComponent d'un ItemStack.
     * Crée le component s'il n'existe pas encore.
     *
     * @param stack L'ItemStack cible.
     * @param key   La clé de données.
     * @param value La valeur à stocker (doit correspondre au type déclaré dans le schéma).
     * @return {@code true} si la valeur a été stockée avec succès.
     */
    public static boolean setRaw(class_1799 stack, String key, String value) {
        // The schema is keyed by the item's registry id string plus the data key.
        String itemId = getItemId(stack);
        SchemaManager manager = SchemaManager.getInstance();

        // Validation runs only when the schema declares the key; undeclared keys accept any
        // string. List setters pass the already encoded list string here, so the validator sees
        // the full encoded form.
        Optional<SchemaEntry> entry = manager.getEntry(itemId, key);
        if (entry.isPresent() && !manager.validateValue(entry.get(), value)) {
            return false;
        }

        // EMPTY stands in when the stack has no component yet. The component returned by with is
        // what gets stored back on the stack.
        ItemDataComponent existing = stack.method_57825(ItemDataComponent.TYPE, ItemDataComponent.EMPTY);
        stack.method_57379(ItemDataComponent.TYPE, existing.with(key, value));
        return true;
    }

    /**
     * Supprime une entrée de clé du DataComponent d'un ItemStack.
     * Supprime le component entier si c'était la dernière entrée.
     *
     * @param stack L'ItemStack cible.
     * @param key   La clé à supprimer.
     */
    public static void remove(class_1799 stack, String key) {
        // Nothing is created for a stack that has no component.
        ItemDataComponent existing = stack.method_57824(ItemDataComponent.TYPE);
        if (existing == null) return;

        ItemDataComponent updated = existing.without(key);
        // Dropping the component once it holds no entries makes an emptied stack match one that
        // never had data, for hasData and the tooltip check alike. This also happens when the key
        // was absent but the component was already empty.
        if (updated.data().isEmpty()) {
            stack.method_57381(ItemDataComponent.TYPE);
        } else {
            stack.method_57379(ItemDataComponent.TYPE, updated);
        }
    }

    /**
     * Indique si l'ItemStack possède au moins une entrée de données personnalisée.
     */
    public static boolean hasData(class_1799 stack) {
        ItemDataComponent component = stack.method_57824(ItemDataComponent.TYPE);
        // An empty component counts as no data, matching remove, which never leaves one behind.
        return component != null && !component.data().isEmpty();
    }

    /**
     * Indique si une clé spécifique est présente dans les données de l'item.
     */
    public static boolean has(class_1799 stack, String key) {
        ItemDataComponent component = stack.method_57824(ItemDataComponent.TYPE);
        return component != null && component.hasKey(key);
    }

    // ==========================================================
    //  Entier signé
    // ==========================================================

    /**
     * Lit une valeur entière.
     *
     * @param stack L'ItemStack cible.
     * @param key   La clé de données.
     * @return L'entier, ou vide si absent ou si la valeur n'est pas un entier valide.
     */
    public static Optional<Integer> getInt(class_1799 stack, String key) {
        // Optional.map turns the null from a failed parse into an empty Optional, so an unparsable
        // value looks the same as a missing key. parseInt rejects surrounding spaces and values
        // outside the int range, such as "2147483648".
        return getRaw(stack, key).map(raw -> {
            try {
                return Integer.parseInt(raw);
            } catch (NumberFormatException e) {
                return null;
            }
        });
    }

    /**
     * Lit une valeur entière, avec une valeur de repli si absente.
     */
    public static int getInt(class_1799 stack, String key, int defaultValue) {
        // The default is also returned when a value is stored but is not a valid int.
        return getInt(stack, key).orElse(defaultValue);
    }

    /**
     * Écrit une valeur entière dans le DataComponent d'un ItemStack.
     *
     * @param stack L'ItemStack cible.
     * @param key   La clé de données.
     * @param value L'entier à stocker.
     * @return {@code true} si la valeur a été stockée avec succès.
     */
    public static boolean setInt(class_1799 stack, String key, int value) {
        return setRaw(stack, key, String.valueOf(value));
    }

    // ==========================================================
    //  Décimal simple (float)
    // ==========================================================

    /**
     * Lit une valeur décimale simple.
     *
     * @param stack L'ItemStack cible.
     * @param key   La clé de données.
     * @return Le float, ou vide si absent ou invalide.
     */
    public static Optional<Float> getFloat(class_1799 stack, String key) {
        // parseFloat trims surrounding whitespace and also accepts forms such as "NaN", "Infinity"
        // and "1.5f". A failed parse reads as empty, as in getInt.
        return getRaw(stack, key).map(raw -> {
            try {
                return Float.parseFloat(raw);
            } catch (NumberFormatException e) {
                return null;
            }
        });
    }

    /**
     * Lit une valeur décimale simple, avec une valeur de repli si absente.
     */
    public static float getFloat(class_1799 stack, String key, float defaultValue) {
        return getFloat(stack, key).orElse(defaultValue);
    }

    /**
     * Écrit une valeur décimale simple dans le DataComponent d'un ItemStack.
     *
     * @param stack L'ItemStack cible.
     * @param key   La clé de données.
     * @param value Le float à stocker.
     * @return {@code true} si la valeur a été stockée avec succès.
     */
    public static boolean setFloat(class_1799 stack, String key, float value) {
        // String.valueOf produces text that parseFloat reads back to the same float, e.g. 0.1f
        // gives "0.1" and 1.0E10f gives "1.0E10".
        return setRaw(stack, key, String.valueOf(value));
    }

    // ==========================================================
    //  Chaîne de caractères
    // ==========================================================

    /**
     * Lit une valeur chaîne.
     *
     * @param stack L'ItemStack cible.
     * @param key   La clé de données.
     * @return La chaîne, ou vide si absente.
     */
    public static Optional<String> getString(class_1799 stack, String key) {
        return getRaw(stack, key);
    }

    /**
     * Lit une valeur chaîne, avec une valeur de repli si absente.
     */
    public static String getString(class_1799 stack, String key, String defaultValue) {
        // Any stored string is valid, so the default applies only when the key is absent.
        return getRaw(stack, key).orElse(defaultValue);
    }

    /**
     * Écrit une valeur chaîne dans le DataComponent d'une ItemStack.
     *
     * @param stack L'ItemStack cible.
     * @param key   La clé de données.
     * @param value La chaîne à stocker.
     * @return {@code true} si la valeur a été stockée avec succès.
     */
    public static boolean setString(class_1799 stack, String key, String value) {
        return setRaw(stack, key, value);
    }

    // ==========================================================
    //  Booléen
    // ==========================================================

    /**
     * Lit une valeur booléenne.
     * Accepte {@code "true"} et {@code "false"} insensibles à la casse.
     *
     * @param stack L'ItemStack cible.
     * @param key   La clé de données.
     * @return Le booléen, ou vide si absent ou invalide.
     */
    public static Optional<Boolean> getBoolean(class_1799 stack, String key) {
        // Reading is case-insensitive ("TRUE" reads as true), while setBoolean always writes
        // lowercase. Any other text, such as "1" or "yes", reads as empty.
        return getRaw(stack, key).map(raw -> {
            if (raw.equalsIgnoreCase("true")) return Boolean.TRUE;
            if (raw.equalsIgnoreCase("false")) return Boolean.FALSE;
            return null;
        });
    }

    /**
     * Lit une valeur booléenne, avec une valeur de repli si absente.
     */
    public static boolean getBoolean(class_1799 stack, String key, boolean defaultValue) {
        return getBoolean(stack, key).orElse(defaultValue);
    }

    /**
     * Écrit une valeur booléenne dans le DataComponent d'une ItemStack.
     *
     * @param stack L'ItemStack cible.
     * @param key   La clé de données.
     * @param value Le booléen à stocker (stocké sous la forme {@code "true"} / {@code "false"}).
     * @return {@code true} si la valeur a été stockée avec succès.
     */
    public static boolean setBoolean(class_1799 stack, String key, boolean value) {
        return setRaw(stack, key, String.valueOf(value));
    }

    // ==========================================================
    //  Types de données personnalisés
    // ==========================================================

    /**
     * Lit une valeur typée en utilisant {@code type} pour décoder la chaîne brute.
     *
     * @param stack L'ItemStack cible.
     * @param key   La clé de données.
     * @param type  Le {@link CustomDataType} à utiliser pour le décodage.
     * @param <T>   Le type Java décodé.
     * @return La valeur décodée, ou vide si absente ou en cas d'échec du décodage.
     */
    public static <T> Optional<T> get(class_1799 stack, String key, CustomDataType<T> type) {
        // Absence and decode failure both end up as empty. A decode that returns null makes
        // Optional.of throw inside the try, so that also reads as empty.
        return getRaw(stack, key).flatMap(raw -> {
            try {
                return Optional.of(type.decode(raw));
            } catch (Exception e) {
                return Optional.empty();
            }
        });
    }

    /**
     * Écrit une valeur typée dans le DataComponent d'un ItemStack.
     *
     * @param stack L'ItemStack cible.
     * @param key   La clé de données.
     * @param value La valeur typée à stocker.
     * @param type  Le {@link CustomDataType} utilisé pour l'encodage.
     * @param <T>   Le type Java encodé.
     * @return {@code true} si la valeur a été stockée avec succès.
     */
    public static <T> boolean set(class_1799 stack, String key, T value, CustomDataType<T> type) {
        try {
            // The try also covers setRaw. An exception from encode or from schema validation
            // returns false, and the stack is left unchanged because the write comes after both.
            return setRaw(stack, key, type.encode(value));
        } catch (Exception e) {
            return false;
        }
    }

    // ==========================================================
    //  Listes
    // ==========================================================

    /**
     * Lit la liste brute (liste de chaînes) associée à une clé.
     *
     * @param stack L'ItemStack cible.
     * @param key   La clé de données.
     * @return La liste des valeurs brutes, ou vide si absente ou si la clé ne contient pas une liste.
     */
    public static Optional<java.util.List<String>> getRawList(class_1799 stack, String key) {
        return getRaw(stack, key).map(raw -> {
            try {
                // Any exception from decoding the stored string yields an empty Optional, so a
                // value that ListCodec cannot decode reads as absent.
                return fr.torrovio.customitemdata.schema.ListCodec.decode(raw);
            } catch (Exception e) {
                return null;
            }
        });
    }

    /**
     * Écrit une liste brute dans le DataComponent d'un ItemStack.
     *
     * @param stack  L'ItemStack cible.
     * @param key    La clé de données.
     * @param values La liste de valeurs brutes à stocker.
     * @return {@code true} si la valeur a été stockée avec succès.
     */
    public static boolean setRawList(class_1799 stack, String key, java.util.List<String> values) {
        // The elements are encoded into one string, which then goes through the same schema
        // validation as any scalar value.
        return setRaw(stack, key, fr.torrovio.customitemdata.schema.ListCodec.encode(values));
    }

    /**
     * Lit une liste d'entiers.
     *
     * @param stack L'ItemStack cible.
     * @param key   La clé de données.
     * @return La liste d'entiers, ou vide si absente, non-entière, ou invalide.
     */
    public static Optional<java.util.List<Integer>> getIntList(class_1799 stack, String key) {
        // One bad element empties the whole result rather than being skipped. A stored empty list
        // reads as a present, empty list.
        return getRawList(stack, key).map(list -> {
            java.util.List<Integer> result = new java.util.ArrayList<>(list.size());
            for (String raw : list) {
                try { result.add(Integer.parseInt(raw)); } catch (NumberFormatException e) { return null; }
            }
            return result;
        });
    }

    /**
     * Lit une liste d'entiers, avec une valeur de repli si absente.
     */
    public static java.util.List<Integer> getIntList(class_1799 stack, String key, java.util.List<Integer> defaultValue) {
        // The default also applies when any element is not a valid int.
        return getIntList(stack, key).orElse(defaultValue);
    }

    /**
     * Écrit une liste d'entiers dans le DataComponent d'un ItemStack.
     */
    public static boolean setIntList(class_1799 stack, String key, java.util.List<Integer> values) {
        // A null element is written as the text "null", which getIntList cannot parse, so the
        // whole list later reads as empty.
        java.util.List<String> raw = new java.util.ArrayList<>(values.size());
        for (Integer v : values) raw.add(String.valueOf(v));
        return setRawList(stack, key, raw);
    }

    /**
     * Lit une liste de floats.
     *
     * @param stack L'ItemStack cible.
     * @param key   La clé de données.
     * @return La liste de floats, ou vide si absente ou invalide.
     */
    public static Optional<java.util.List<Float>> getFloatList(class_1799 stack, String key) {
        return getRawList(stack, key).map(list -> {
            java.util.List<Float> result = new java.util.ArrayList<>(list.size());
            for (String raw : list) {
                try { result.add(Float.parseFloat(raw)); } catch (NumberFormatException e) { return null; }
            }
            return result;
        });
    }

    /**
     * Lit une liste de floats, avec une valeur de repli si absente.
     */
    public static java.util.List<Float> getFloatList(class_1799 stack, String key, java.util.List<Float> defaultValue) {
        return getFloatList(stack, key).orElse(defaultValue);
    }

    /**
     * Écrit une liste de floats dans le DataComponent d'un ItemStack.
     */
    public static boolean setFloatList(class_1799 stack, String key, java.util.List<Float> values) {
        java.util.List<String> raw = new java.util.ArrayList<>(values.size());
        // Same text form as setFloat, so getFloatList reads each element back.
        for (Float v : values) raw.add(String.valueOf(v));
        return setRawList(stack, key, raw);
    }

    /**
     * Lit une liste de chaînes.
     *
     * @param stack L'ItemStack cible.
     * @param key   La clé de données.
     * @return La liste de chaînes, ou vide si absente.
     */
    public static Optional<java.util.List<String>> getStringList(class_1799 stack, String key) {
        // Strings need no parsing, so this is exactly getRawList.
        return getRawList(stack, key);
    }

    /**
     * Lit une liste de chaînes, avec une valeur de repli si absente.
     */
    public static java.util.List<String> getStringList(class_1799 stack, String key, java.util.List<String> defaultValue) {
        return getRawList(stack, key).orElse(defaultValue);
    }

    /**
     * Écrit une liste de chaînes dans le DataComponent d'un ItemStack.
     */
    public static boolean setStringList(class_1799 stack, String key, java.util.List<String> values) {
        return setRawList(stack, key, values);
    }

    /**
     * Lit une liste de booléens.
     *
     * @param stack L'ItemStack cible.
     * @param key   La clé de données.
     * @return La liste de booléens, ou vide si absente ou invalide.
     */
    public static Optional<java.util.List<Boolean>> getBooleanList(class_1799 stack, String key) {
        return getRawList(stack, key).map(list -> {
            java.util.List<Boolean> result = new java.util.ArrayList<>(list.size());
            for (String raw : list) {
                // Same case-insensitive rule as getBoolean; any other element empties the whole
                // result.
                if (raw.equalsIgnoreCase("true")) result.add(Boolean.TRUE);
                else if (raw.equalsIgnoreCase("false")) result.add(Boolean.FALSE);
                else return null;
            }
            return result;
        });
    }

    /**
     * Lit une liste de booléens, avec une valeur de repli si absente.
     */
    public static java.util.List<Boolean> getBooleanList(class_1799 stack, String key, java.util.List<Boolean> defaultValue) {
        return getBooleanList(stack, key).orElse(defaultValue);
    }

    /**
     * Écrit une liste de booléens dans le DataComponent d'un ItemStack.
     */
    public static boolean setBooleanList(class_1799 stack, String key, java.util.List<Boolean> values) {
        java.util.List<String> raw = new java.util.ArrayList<>(values.size());
        for (Boolean v : values) raw.add(String.valueOf(v));
        return setRawList(stack, key, raw);
    }

    /**
     * Lit une liste de valeurs typées en décodant chaque élément via {@code type}.
     *
     * @param stack L'ItemStack cible.
     * @param key   La clé de données.
     * @param type  Le {@link CustomDataType} à utiliser pour le décodage de chaque élément.
     * @param <T>   Le type Java décodé.
     * @return La liste de valeurs décodées, ou vide si absente ou invalide.
     */
    public static <T> Optional<java.util.List<T>> getList(class_1799 stack, String key, CustomDataType<T> type) {
        return getRawList(stack, key).map(list -> {
            java.util.List<T> result = new java.util.ArrayList<>(list.size());
            for (String raw : list) {
                // Unlike get, a decode that returns null is kept as a null element; only a thrown
                // exception empties the result.
                try { result.add(type.decode(raw)); } catch (Exception e) { return null; }
            }
            return result;
        });
    }

    /**
     * Écrit une liste de valeurs typées dans le DataComponent d'un ItemStack.
     *
     * @param stack  L'ItemStack cible.
     * @param key    La clé de données.
     * @param values La liste de valeurs typées à stocker.
     * @param type   Le {@link CustomDataType} utilisé pour l'encodage.
     * @param <T>    Le type Java encodé.
     * @return {@code true} si la valeur a été stockée avec succès.
     */
    public static <T> boolean setList(class_1799 stack, String key, java.util.List<T> values, CustomDataType<T> type) {
        // If any element fails to encode, nothing is written and false is returned, so the list is
        // stored only as a whole.
        try {
            java.util.List<String> raw = new java.util.ArrayList<>(values.size());
            for (T v : values) raw.add(type.encode(v));
            return setRawList(stack, key, raw);
        } catch (Exception e) {
            return false;
        }
    }

    // ==========================================================
    //  Nom personnalisé
    // ==========================================================

    /**
     * Définit ou supprime le custom name d'un ItemStack.
     *
     * @param stack L'ItemStack cible.
     * @param name  Le nouveau nom personnalisé ; {@code null} ou vide supprime le custom name.
     * @param style Le style à appliquer au nom.
     */
    public static void setCustomName(class_1799 stack, @Nullable String name, class_2583 style) {
        // Null and empty both remove the name rather than storing an empty one.
        if (name == null || name.isEmpty()) {
            stack.method_57381(class_9334.field_49631);
        } else {
            stack.method_57379(class_9334.field_49631,
                    class_2561.method_43470(name).method_10862(style));
        }
    }

    /**
     * Définit ou supprime le custom name d'un ItemStack, avec un style non italique.
     *
     * @param stack L'ItemStack cible.
     * @param name  Le nouveau nom personnalisé ; {@code null} ou vide supprime le custom name.
     */
    public static void setCustomName(class_1799 stack, @Nullable String name) {
        // Italic is switched off explicitly because custom item names render italic by default.
        setCustomName(stack, name, class_2583.field_24360.method_10978(false));
    }

    // ==========================================================
    //  Accès au DataComponent brut
    // ==========================================================

    /**
     * Retourne le DataComponent brut de l'ItemStack, ou {@code null} si non présent.
     * Utile pour une manipulation avancée (ex: rendu dans les tooltips).
     */
    @Nullable
    public static ItemDataComponent getComponent(class_1799 stack) {
        return stack.method_57824(ItemDataComponent.TYPE);
    }

    // ==========================================================
    //  Helpers privés
    // ==========================================================

    private static String getItemId(class_1799 stack) {
        // This id form must stay identical to the one built in the client tooltip code; otherwise
        // tooltip lookups and validation here would use different schema keys.
        return class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }
}
