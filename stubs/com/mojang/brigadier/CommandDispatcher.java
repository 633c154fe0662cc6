// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletionException;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Returns the node now in the tree, which may be an older one this was merged into. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        // Brigadier's register returns the freshly built node even when addChild merged it into an
        // existing one; this stub returns the node that is actually in the tree.
        return (LiteralCommandNode<S>) root.getChild(built.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new LinkedHashMap<>();
        Walk walk = new Walk(source, -1, null);
        CommandNode<S> end = walk.from(root, new StringReader(input), arguments);
        if (end == null) {
            throw walk.error != null ? walk.error : new CommandSyntaxException("Unknown or incomplete command");
        }
        return end.getCommand().run(new CommandContext<>(source, arguments));
    }

    /**
     * Brigadier has no suggest(String, S); it completes from a ParseResults through
     * getCompletionSuggestions and returns a future of Suggestions, not a list of strings.
     */
    public List<String> suggest(String input, S source) {
        Set<String> out = new LinkedHashSet<>();
        new Walk(source, input.lastIndexOf(' ') + 1, out).from(root, new StringReader(input), new LinkedHashMap<>());
        return new ArrayList<>(out);
    }

    // One depth-first, backtracking pass. Executing (lastWord < 0) stops at the first node with a
    // command where the input ends; suggesting visits every path and asks the children at lastWord.
    private final class Walk {
        private final S source;
        private final int lastWord;
        private final Set<String> out;
        // The parse error that got furthest into the input is the most specific one.
        private CommandSyntaxException error;
        private int errorAt = -1;

        Walk(S source, int lastWord, Set<String> out) {
            this.source = source;
            this.lastWord = lastWord;
            this.out = out;
        }

        CommandNode<S> from(CommandNode<S> node, StringReader reader, Map<String, Object> arguments) {
            int start = reader.getCursor();
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) {
                    continue;
                }
                if (start == lastWord) {
                    suggest(child, reader.getString(), arguments);
                    continue;
                }
                reader.setCursor(start);
                Map<String, Object> parsed = new LinkedHashMap<>(arguments);
                try {
                    if (!child.parse(reader, parsed)) {
                        continue;
                    }
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                    }
                } catch (CommandSyntaxException e) {
                    if (start > errorAt) {
                        error = e;
                        errorAt = start;
                    }
                    continue;
                }
                CommandNode<S> end = null;
                if (!reader.canRead()) {
                    end = lastWord < 0 && child.getCommand() != null ? child : null;
                } else if (reader.getRemaining().length() > 1 || reader.getCursor() + 1 == lastWord) {
                    // Executing, a lone trailing space is left unconsumed, so that path fails.
                    reader.skip();
                    end = from(child, reader, parsed);
                }
                if (end != null) {
                    arguments.putAll(parsed);
                    return end;
                }
            }
            return null;
        }

        private void suggest(CommandNode<S> child, String input, Map<String, Object> arguments) {
            try {
                SuggestionsBuilder builder = new SuggestionsBuilder(input, lastWord);
                out.addAll(child.listSuggestions(new CommandContext<>(source, arguments), builder).join().getList());
            } catch (CommandSyntaxException | CompletionException e) {
                // A failing provider just offers nothing.
            }
        }
    }
}
