/*
 * Registers the `/itemdata` Brigadier command tree, behind a permission check at level 2, for a
 * schema of named, typed parameters kept per item type and for raw values stored on the stack in
 * the player's main hand. The schema is held by the SchemaManager singleton and keyed by the
 * string form of the held item's registry id. Define and remove change that schema and pass it the
 * SchemaStatePersistence fetched from the server. Set checks a value against the schema entry
 * before writing it through ItemDataAPI, while get and list only read. Executors return 1 on
 * success and 0 after sending an error, and the suggestion providers read the same manager so
 * completions follow the current schema.
 */
package fr.torrovio.customitemdata.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import fr.torrovio.customitemdata.api.ItemDataAPI;
import fr.torrovio.customitemdata.component.ItemDataComponent;
import fr.torrovio.customitemdata.persistence.SchemaStatePersistence;
import fr.torrovio.customitemdata.schema.DataType;
import fr.torrovio.customitemdata.schema.SchemaEntry;
import fr.torrovio.customitemdata.schema.SchemaManager;

import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public class ItemDataCommand {

    // ── Suggestions helpers ──────────────────────────────────────────────────

    private static final SuggestionProvider<class_2168> TYPE_SUGGESTIONS =
            (ctx, builder) -> {
                // Built-in DataType ids come first, then any custom type ids the manager knows, so
                // the list matches what isKnownType accepts in applyDefine.
                for (DataType t : DataType.values()) builder.suggest(t.getId());
                SchemaManager.getInstance().getCustomTypeIds().forEach(builder::suggest);
                return builder.buildFuture();
            };

    /** Suggère les paramètres existants pour l'item désigné par l'argument {@code item_id}. */
    private static final SuggestionProvider<class_2168> PARAM_FOR_ITEM_SUGGESTIONS =
            (ctx, builder) -> {
                // Any failure while reading the `item_id` argument or the schema is swallowed, and
                // the builder is returned with whatever was added before the failure, so
                // completion never errors out.
                try {
                    String itemId = StringArgumentType.getString(ctx, "item_id");
                    SchemaManager.getInstance().getEntries(itemId)
                            .keySet().forEach(builder::suggest);
                } catch (Exception ignored) {}
                return builder.buildFuture();
            };

    /** Suggère les paramètres existants pour l'item tenu en main. */
    private static final SuggestionProvider<class_2168> HELD_PARAM_SUGGESTIONS =
            (ctx, builder) -> {
                // The player lookup throws when the source is not a player, as the executors'
                // `throws CommandSyntaxException` shows. The catch turns that into an empty
                // suggestion list.
                try {
                    class_3222 player = ctx.getSource().method_9207();
                    // This builds the same id string that applyDefine stores entries under, so the
                    // names suggested are exactly those defined for the held item's type.
                    String itemId = class_7923.field_41178.method_10221(
                            player.method_6047().method_7909()).toString();
                    SchemaManager.getInstance().getEntries(itemId)
                            .keySet().forEach(builder::suggest);
                } catch (Exception ignored) {}
                return builder.buildFuture();
            };

    // ── Enregistrement ───────────────────────────────────────────────────────

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Every define level has its own executes, so define accepts from two to six arguments
        // and omitted trailing ones take defaults.
        dispatcher.register(
                class_2170.method_9247("itemdata")
                        .requires(source -> source.method_9259(2))

                        // ── /itemdata define <param_name> <type> [is_list [visible [nullable [default]]]]
                        .then(class_2170.method_9247("define")
                                .then(class_2170.method_9244("param_name", StringArgumentType.word())
                                        .then(class_2170.method_9244("type", StringArgumentType.word())
                                                .suggests(TYPE_SUGGESTIONS)
                                                .executes(ItemDataCommand::executeDefine)
                                                // + is_list
                                                .then(class_2170.method_9244("is_list", StringArgumentType.word())
                                                        .suggests((ctx, b) -> { b.suggest("true"); b.suggest("false"); return b.buildFuture(); })
                                                        .executes(ItemDataCommand::executeDefineWithOptions)
                                                        // + visible
                                                        .then(class_2170.method_9244("visible", StringArgumentType.word())
                                                                .suggests((ctx, b) -> { b.suggest("true"); b.suggest("false"); return b.buildFuture(); })
                                                                .executes(ItemDataCommand::executeDefineWithOptions)
                                                                // + nullable
                                                                .then(class_2170.method_9244("nullable", StringArgumentType.word())
                                                                        .suggests((ctx, b) -> { b.suggest("true"); b.suggest("false"); return b.buildFuture(); })
                                                                        .executes(ItemDataCommand::executeDefineWithOptions)
                                                                        // + default_value (greedyString)
                                                                        .then(class_2170.method_9244("default_value", StringArgumentType.greedyString())
                                                                                .executes(ItemDataCommand::executeDefineWithOptions))))))))

                        // ── /itemdata remove <param_name> ────────────────────────────────
                        .then(class_2170.method_9247("remove")
                                .then(class_2170.method_9244("param_name", StringArgumentType.word())
                                        .suggests(HELD_PARAM_SUGGESTIONS)
                                        .executes(ItemDataCommand::executeRemove)))

                        // ── /itemdata set <param_name> <value> ───────────────────────────
                        .then(class_2170.method_9247("set")
                                .then(class_2170.method_9244("param_name", StringArgumentType.word())
                                        .suggests(HELD_PARAM_SUGGESTIONS)
                                        .then(class_2170.method_9244("value", StringArgumentType.greedyString())
                                                .executes(ItemDataCommand::executeSet))))

                        // ── /itemdata get <param_name> ───────────────────────────────────
                        .then(class_2170.method_9247("get")
                                .then(class_2170.method_9244("param_name", StringArgumentType.word())
                                        .suggests(HELD_PARAM_SUGGESTIONS)
                                        .executes(ItemDataCommand::executeGet)))

                        // ── /itemdata list ───────────────────────────────────────────────
                        .then(class_2170.method_9247("list")
                                .executes(ItemDataCommand::executeListItem))
        );
    }

    // ── Exécution ────────────────────────────────────────────────────────────

    private static int executeDefine(CommandContext<class_2168> ctx)
            throws CommandSyntaxException {
        // These are the defaults for a bare `define <name> <type>`. They match the fallbacks
        // passed to parseBoolArg below, so omitting an option or stopping before it gives the same
        // entry.
        return applyDefine(ctx, false, true, true, null);
    }

    private static int executeDefineWithOptions(CommandContext<class_2168> ctx)
            throws CommandSyntaxException {
        // The same executor serves every option level. Arguments beyond the matched node are
        // absent, so the getString call throws and the fallback is used. For example, `define
        // speed int true` gives isList=true, visible=true, nullable=true and no default. A word
        // other than "true" in any letter case reads as false, so "yes" turns the flag off.
        boolean isList     = parseBoolArg(ctx, "is_list",     false);
        boolean visible    = parseBoolArg(ctx, "visible",     true);
        boolean nullable   = parseBoolArg(ctx, "nullable",    true);
        String  defaultVal = parseStringArg(ctx, "default_value");
        return applyDefine(ctx, isList, visible, nullable, defaultVal);
    }

    /**
     * Checks run in a fixed order: held stack, item id, type, then default value. Only when all
     * pass is the entry built and registered, so any 0 return leaves the schema unchanged.
     */
    private static int applyDefine(
            CommandContext<class_2168> ctx,
            boolean isList, boolean visible, boolean nullable,
            String defaultValue) throws CommandSyntaxException {

        class_2168 source = ctx.getSource();
        class_3222 player  = source.method_9207();
        class_1799 stack = player.method_6047();
        // An empty hand is rejected before the id lookup, so no schema is ever stored under the
        // empty stack's item.
        if (stack.method_7960()) {
            source.method_9213(class_2561.method_43470("You have to hold your item in main hand."));
            return 0;
        }

        String itemId    = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        String paramName = StringArgumentType.getString(ctx, "param_name");
        // The type is lowercased so that "INT" and "int" resolve alike. The parameter name keeps
        // its case, so "Speed" and "speed" are separate entries.
        String typeId    = StringArgumentType.getString(ctx, "type").toLowerCase();

        // The id is parsed back into an identifier and checked against the registry. Either a null
        // parse or an id the registry does not contain stops the define.
        class_2960 itemIdentifier = class_2960.method_12829(itemId);
        if (itemIdentifier == null || !class_7923.field_41178.method_10250(itemIdentifier)) {
            source.method_9213(class_2561.method_43470("Unkown item : " + itemId));
            return 0;
        }

        SchemaManager manager = SchemaManager.getInstance();
        if (!manager.isKnownType(typeId)) {
            // The four built-in names are fixed text in this message. Custom ids are appended from
            // the manager, and the sentence ends with a plain "." when there are none.
            source.method_9213(class_2561.method_43470(
                    "Unkown type : '" + typeId + "'. Types valides : int, float, string, boolean"
                            + (manager.getCustomTypeIds().isEmpty() ? "." :
                            ", " + String.join(", ", manager.getCustomTypeIds()) + ".")
            ));
            return 0;
        }

        // Valider la valeur par défaut si fournie
        if (defaultValue != null) {
            // A probe entry with only the name, type and list flag is enough for validateValue.
            // Checking before registration keeps a default that fails to parse out of the schema.
            SchemaEntry probe = new SchemaEntry.Builder(paramName, typeId).isList(isList).build();
            if (!manager.validateValue(probe, defaultValue)) {
                source.method_9213(class_2561.method_43470(
                        "Default value '" + defaultValue + "' invalid for type "
                                + typeId + (isList ? " (list)" : "")));
                return 0;
            }
        }

        // fromCommand(true) is what executeListItem later shows as "[cmd]", as opposed to "[api]".
        SchemaEntry entry = new SchemaEntry.Builder(paramName, typeId)
                .visible(visible)
                .nullable(nullable)
                .isList(isList)
                .defaultValue(defaultValue)
                .fromCommand(true)
                .build();

        // The persistence state is looked up on each call from the server the command runs on,
        // rather than cached in this class.
        SchemaStatePersistence state = SchemaStatePersistence.getOrCreate(source.method_9211());
        manager.registerSchemaFromCommand(itemId, entry, state);

        // For example, `define speed float false false false 1.5` while holding minecraft:stick
        // yields "Define 'speed' (float) for minecraft:stick [default: 1.5] [mask] [required]".
        String summary = String.format(
                "Define '%s' (%s%s) for %s%s%s%s",
                paramName, typeId, isList ? " list" : "",
                itemId,
                defaultValue != null ? " [default: " + defaultValue + "]" : "",
                visible  ? "" : " [mask]",
                nullable ? "" : " [required]"
        );
        // The second argument is true here and in remove, while set, get and list pass false.
        source.method_9226(() -> class_2561.method_43470(summary), true);
        return 1;
    }

    /**
     * Unlike define, set and get, this method has no empty-hand check. The id is read from
     * whatever the main-hand stack's item is.
     */
    private static int executeRemove(CommandContext<class_2168> ctx)
            throws CommandSyntaxException {
        class_2168 source = ctx.getSource();
        class_3222 player  = source.method_9207();
        class_1799 stack = player.method_6047();

        String itemId    = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        String paramName = StringArgumentType.getString(ctx, "param_name");

        SchemaStatePersistence state = SchemaStatePersistence.getOrCreate(source.method_9211());
        // A false result, meaning no such parameter under that item id, becomes the error reply
        // and a 0 return.
        boolean removed = SchemaManager.getInstance().removeSchema(itemId, paramName, state);

        if (!removed) {
            source.method_9213(class_2561.method_43470(
                    "None parameters '" + paramName + "' in schema of " + itemId));
            return 0;
        }

        source.method_9226(() -> class_2561.method_43470(
                "Delete '" + paramName + "' from schema of " + itemId), true);
        return 1;
    }

    /**
     * The value is a greedy argument, so it may contain spaces. It must name a parameter already
     * defined for the held item's type and pass that entry's validation before anything is
     * written.
     */
    private static int executeSet(CommandContext<class_2168> ctx)
            throws CommandSyntaxException {
        class_2168 source = ctx.getSource();
        class_3222 player  = source.method_9207();

        String paramName = StringArgumentType.getString(ctx, "param_name");
        String value     = StringArgumentType.getString(ctx, "value");
        class_1799 stack  = player.method_6047();

        if (stack.method_7960()) {
            source.method_9213(class_2561.method_43470("You have to hold your item in main hand."));
            return 0;
        }

        String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        SchemaManager manager = SchemaManager.getInstance();

        // The lookup is by item type plus name, so a parameter defined on one item type cannot be
        // set on a stack of another.
        Optional<SchemaEntry> entry = manager.getEntry(itemId, paramName);
        if (entry.isEmpty()) {
            source.method_9213(class_2561.method_43470(
                    "Parameters '" + paramName + "' not define in " + itemId
                            + ". Use /itemdata define in first."));
            return 0;
        }

        if (!manager.validateValue(entry.get(), value)) {
            source.method_9213(class_2561.method_43470(
                    "Invalid value '" + value + "' for type "
                            + entry.get().getTypeId()));
            return 0;
        }

        // The raw string is written onto the held stack itself. The next line runs only after this
        // write.
        ItemDataAPI.setRaw(stack, paramName, value);
        player.field_7512.method_7623();
        source.method_9226(() -> class_2561.method_43470(
                "'" + paramName + "' = '" + value + "' applied on item held."), false);
        return 1;
    }

    /**
     * This reads the raw value straight from the stack without consulting the schema. A missing
     * value is reported as normal feedback and still returns 1.
     */
    private static int executeGet(CommandContext<class_2168> ctx)
            throws CommandSyntaxException {
        class_2168 source = ctx.getSource();
        class_3222  player = source.method_9207();
        String paramName = StringArgumentType.getString(ctx, "param_name");
        class_1799 stack  = player.method_6047();
        if (stack.method_7960()) {
            source.method_9213(class_2561.method_43470("You have to hold your item in main hand."));
            return 0;
        }
        Optional<String> rawValue = ItemDataAPI.getRaw(stack, paramName);
        if (rawValue.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470(
                    "'" + paramName + "' is not define on item held."), false);
        } else {
            source.method_9226(() -> class_2561.method_43470(paramName + " = " + rawValue.get()), false);
        }
        return 1;
    }

    /**
     * The schema is listed from the main-hand item's id even when the hand is empty. The
     * stored-data section is added only for a non-empty stack.
     */
    private static int executeListItem(CommandContext<class_2168> ctx)
            throws CommandSyntaxException {
        class_2168 source = ctx.getSource();
        class_3222  player = source.method_9207();
        class_1799 stack  = player.method_6047();
        String    heldId = class_7923.field_41178.method_10221(stack.method_7909()).toString();

        Map<String, SchemaEntry> entries = SchemaManager.getInstance().getEntries(heldId);
        if (entries.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("No schema on " + heldId), false);
            return 1;
        }

        // Each entry becomes one line, for example "  - speed (float) [mask] [required] [default:
        // 1.5] [cmd]". The visible/mask tag is always present, while the required and default tags
        // appear only when they apply.
        StringBuilder sb = new StringBuilder("Schema of " + heldId + " :\n");
        entries.forEach((name, entry) -> sb
                .append("  - ").append(name)
                .append(" (").append(entry.getTypeId())
                .append(entry.isList() ? " list" : "").append(")")
                .append(entry.isVisible() ? " [visible]" : " [mask]")
                .append(entry.isNullable() ? "" : " [required]")
                .append(entry.getDefaultValue() != null
                        ? " [default: " + entry.getDefaultValue() + "]" : "")
                .append(entry.isFromCommand() ? " [cmd]" : " [api]")
                .append("\n")
        );

        if (!stack.method_7960()) {
            ItemDataComponent component = ItemDataAPI.getComponent(stack);
            // The section is skipped when the stack has no component or the component's data map
            // is empty, so the output never shows a bare heading.
            if (component != null && !component.data().isEmpty()) {
                sb.append("Data on item held :\n");
                component.data().forEach((k, v) ->
                        sb.append("    ").append(k).append(" = ").append(v).append("\n"));
            }
        }

        // Trimming drops the trailing newline that the last appended line leaves.
        source.method_9226(() -> class_2561.method_43470(sb.toString().trim()), false);
        return 1;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static boolean parseBoolArg(CommandContext<class_2168> ctx, String argName,
                                        boolean fallback) {
        // Boolean.parseBoolean yields true only for "true", ignoring case. The catch covers an
        // argument that is absent from this command path.
        try {
            return Boolean.parseBoolean(StringArgumentType.getString(ctx, argName));
        } catch (Exception ignored) { return fallback; }
    }

    /**
     * A null result means the default_value node was not reached, and applyDefine treats null as
     * having no default.
     */
    private static String parseStringArg(CommandContext<class_2168> ctx, String argName) {
        try {
            return StringArgumentType.getString(ctx, argName);
        } catch (Exception ignored) { return null; }
    }
}
