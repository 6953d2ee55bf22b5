/*
 * Registers `/itemrename <nom>`, behind the same level-2 permission check as /itemdata, which sets
 * a custom name on the main-hand stack through ItemDataAPI. The greedy argument takes the rest of
 * the line, spaces included.
 */
package fr.torrovio.customitemdata.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import fr.torrovio.customitemdata.api.ItemDataAPI;

import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Command /itemrename
 */
public class ItemRenameCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
                class_2170.method_9247("itemrename")
                        .requires(source -> source.method_9259(2))

                        .then(class_2170.method_9244("nom", StringArgumentType.greedyString())
                                .executes(ItemRenameCommand::executeRename)

                        )

        );

    }

    private static int executeRename(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_2168 source = ctx.getSource();
        class_3222 player = source.method_9207();

        class_1799 stack = player.method_6047();

        // An empty hand is refused with a 0 return before any name is applied.
        if (stack.method_7960()) {
          source.method_9213(class_2561.method_43470("[ItemData] You have to holt your item in main hand."));
          return 0;
        }

        String name = StringArgumentType.getString(ctx, "nom");
        ItemDataAPI.setCustomName(stack, name);
        // This runs after the stack has been renamed in place.
        player.field_7512.method_7623();
        // The feedback appends the name as its own literal text after the fixed prefix, and the
        // false argument matches the other non-schema replies.
        source.method_9226(() -> class_2561.method_43470("Item rename : ").method_10852(class_2561.method_43470(name)), false);
        return 1;
    }

}
