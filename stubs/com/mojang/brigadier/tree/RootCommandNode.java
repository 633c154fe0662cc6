// Stand-in for Brigadier's RootCommandNode: matches nothing itself, only holds the commands.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super("", null, source -> true);
    }
}
