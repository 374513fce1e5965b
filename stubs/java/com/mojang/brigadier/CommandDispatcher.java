// Stand-in for Mojang's Brigadier (not served here): holds the command tree and runs command lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    // Simplified parsing: the line is split on spaces, one token per node.
    public int execute(String input, S source) throws CommandSyntaxException {
        // Brigadier's execute takes the input exactly as given; this stub strips one leading slash
        // and surrounding spaces first.
        String line = (input.startsWith("/") ? input.substring(1) : input).trim();
        if (line.isEmpty()) throw unknown();
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        for (String token : line.split(" +")) {
            node = step(node, token, source, arguments);
        }
        if (node.getCommand() == null) throw unknown();
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> step(CommandNode<S> node, String token, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        CommandNode<S> literal = node.getChild(token);
        if (literal instanceof LiteralCommandNode && literal.canUse(source)) return literal;
        CommandSyntaxException firstError = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argument && child.canUse(source)) {
                try {
                    arguments.put(child.getName(), argument.getType().parse(token));
                    return child;
                } catch (CommandSyntaxException e) {
                    if (firstError == null) firstError = e;
                }
            }
        }
        throw firstError != null ? firstError : unknown();
    }

    private static CommandSyntaxException unknown() {
        return new CommandSyntaxException("Unknown or incomplete command");
    }
}
