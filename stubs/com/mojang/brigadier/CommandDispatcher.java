// Stand-in for Brigadier (not served here): a small dispatcher that runs and completes command lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Runs the {@code executes} of the last node that the line reaches. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> nodes = roots;
        ArgumentBuilder<S, ?> node = null;
        int pos = 0;
        while (node == null || pos < input.length()) {
            node = match(nodes, input, pos, source);
            if (node == null) {
                throw new CommandSyntaxException("Unknown or incomplete command: " + input.substring(0, pos) + "<--[HERE]");
            }
            int end = node.end(input, pos);
            // Arguments are kept as the raw text of each word, where Brigadier would store the
            // value its argument type parses.
            arguments.put(node.getName(), input.substring(pos, end));
            nodes = node.getArguments();
            pos = Math.min(end + 1, input.length());
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input + "<--[HERE]");
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** What completes the last, partial word of the line. */
    public Suggestions getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> nodes = roots;
        int pos = 0;
        for (ArgumentBuilder<S, ?> node; (node = match(nodes, input, pos, source)) != null
                && node.end(input, pos) < input.length(); nodes = node.getArguments()) {
            arguments.put(node.getName(), input.substring(pos, node.end(input, pos)));
            pos = node.end(input, pos) + 1;
        }
        SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(pos));
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (node.getRequirement().test(source)) node.listSuggestions(new CommandContext<>(source, arguments), builder);
        }
        // Joins the future and returns Suggestions directly; Brigadier's getCompletionSuggestions
        // takes ParseResults and returns a CompletableFuture.
        return builder.buildFuture().join();
    }

    /** A literal that matches wins over an argument. */
    private ArgumentBuilder<S, ?> match(List<ArgumentBuilder<S, ?>> nodes, String input, int pos, S source) {
        ArgumentBuilder<S, ?> found = null;
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (!node.getRequirement().test(source) || node.end(input, pos) < 0) continue;
            if (node instanceof LiteralArgumentBuilder) return node;
            if (found == null) found = node;
        }
        return found;
    }
}
