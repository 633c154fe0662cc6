// Stand-in for Minecraft's CommandSourceStack: the console (level 4) or a player (0, or 2 as op).
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    public final MinecraftServer server;
    private final class_3222 player;
    private final int permissionLevel;
    /** Feedback and failures sent to this source, in order. */
    public final List<String> output = new ArrayList<>();

    public class_2168(MinecraftServer server, class_3222 player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        // The text is only recorded and broadcastToOps is ignored, while Minecraft also tells
        // online ops when it is true.
        output.add(message.get().getString());
    }

    public void method_9213(class_2561 message) {
        output.add(message.getString());
    }
}
