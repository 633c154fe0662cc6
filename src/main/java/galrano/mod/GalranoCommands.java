/*
 * Registers the galrano command tree on the command registration event, with every branch
 * requiring method_9259(2) on the source. Each handler resolves its player argument, turns part
 * text into a BodyPart through requirePart, and calls the shared GalranoDawn.MANAGER before
 * sending feedback. Handlers return 1 on success and 0 when the part text is unknown. toggle and
 * debug instead flip a flag on the shared config object and save it to disk at once, passing true
 * as the feedback flag where the other handlers pass false.
 */
package galrano.mod;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Arrays;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class GalranoCommands {
    private GalranoCommands() {
    }

    /**
     * Only subscribes to the event; the tree itself is built each time the event fires. A new
     * subcommand is one more then on the root literal, reusing the same suggestion lambda if it
     * takes a part.
     */
    public static void register() {
        // Brigadier merges the two "status" literals into one node, so status works with or
        // without a player. Part suggestions list lowercase ids, but byId also accepts constant
        // names. doubleArg(0.0D) rejects negative damage amounts before damage() runs. Handlers
        // use GalranoDawn.MANAGER without a null check; it is assigned before register() is
        // called.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("galrano")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("status").executes(ctx -> status(ctx, ctx.getSource().method_9207())))
                .then(class_2170.method_9247("status").then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(ctx -> status(ctx, class_2186.method_9315(ctx, "player")))))
                .then(class_2170.method_9247("restore").then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("part", StringArgumentType.word())
                                .suggests((c, b) -> class_2172.method_9265(Arrays.stream(BodyPart.values()).map(BodyPart::id).toList(), b))
                                .executes(ctx -> restore(ctx, class_2186.method_9315(ctx, "player"), StringArgumentType.getString(ctx, "part"))))))
                .then(class_2170.method_9247("damage").then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("part", StringArgumentType.word())
                                .suggests((c, b) -> class_2172.method_9265(Arrays.stream(BodyPart.values()).map(BodyPart::id).toList(), b))
                                .then(class_2170.method_9244("amount", DoubleArgumentType.doubleArg(0.0D))
                                        .executes(ctx -> damage(ctx, class_2186.method_9315(ctx, "player"), StringArgumentType.getString(ctx, "part"), DoubleArgumentType.getDouble(ctx, "amount")))))))
                .then(class_2170.method_9247("disable").then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("part", StringArgumentType.word())
                                .suggests((c, b) -> class_2172.method_9265(Arrays.stream(BodyPart.values()).map(BodyPart::id).toList(), b))
                                .executes(ctx -> disable(ctx, class_2186.method_9315(ctx, "player"), StringArgumentType.getString(ctx, "part"))))))
                .then(class_2170.method_9247("regenerate").then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("part", StringArgumentType.word())
                                .suggests((c, b) -> class_2172.method_9265(Arrays.stream(BodyPart.values()).map(BodyPart::id).toList(), b))
                                .executes(ctx -> regenerate(ctx, class_2186.method_9315(ctx, "player"), StringArgumentType.getString(ctx, "part"))))))
                .then(class_2170.method_9247("toggle").executes(GalranoCommands::toggle))
                .then(class_2170.method_9247("regen").then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(ctx -> regenToggle(ctx, class_2186.method_9315(ctx, "player")))))
                .then(class_2170.method_9247("debug").executes(GalranoCommands::debug))
        ));
    }

    private static int status(CommandContext<class_2168> ctx, class_3222 player) {
        // The displayed name comes from method_7334().getName(), and the rest of the text is
        // whatever MANAGER.status returns for that player.
        ctx.getSource().method_9226(() -> class_2561.method_43470(player.method_7334().getName() + ": " + GalranoDawn.MANAGER.status(player)), false);
        return 1;
    }

    private static int restore(CommandContext<class_2168> ctx, class_3222 player, String raw) {
        BodyPart part = requirePart(ctx, raw);
        if (part == null) {
            return 0;
        }
        GalranoDawn.MANAGER.restorePart(player, part);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Restored " + part.id() + " for " + player.method_7334().getName()), false);
        return 1;
    }

    /**
     * amount arrives already checked as non-negative, and the trailing true flag is passed to
     * damagePart the same way disable passes it to disablePart.
     */
    private static int damage(CommandContext<class_2168> ctx, class_3222 player, String raw, double amount) {
        BodyPart part = requirePart(ctx, raw);
        if (part == null) {
            return 0;
        }
        GalranoDawn.MANAGER.damagePart(player, part, amount, true);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Damaged " + part.id() + " by " + amount), false);
        return 1;
    }

    private static int disable(CommandContext<class_2168> ctx, class_3222 player, String raw) {
        BodyPart part = requirePart(ctx, raw);
        if (part == null) {
            return 0;
        }
        GalranoDawn.MANAGER.disablePart(player, part, true);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Disabled " + part.id()), false);
        return 1;
    }

    /**
     * Calls startForcedRegeneration rather than plain restoring, and the feedback calls this a
     * regeneration test.
     */
    private static int regenerate(CommandContext<class_2168> ctx, class_3222 player, String raw) {
        BodyPart part = requirePart(ctx, raw);
        if (part == null) {
            return 0;
        }
        GalranoDawn.MANAGER.startForcedRegeneration(player, part);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Started regeneration test for " + part.id()), false);
        return 1;
    }

    /**
     * The flag is flipped on the config object the manager holds, so checks such as the one in
     * BladeHitHandler see the new value on their next run without a reload. save then writes it so
     * it survives restarts.
     */
    private static int toggle(CommandContext<class_2168> ctx) {
        GalranoConfig cfg = GalranoDawn.MANAGER.config();
        cfg.enabled = !cfg.enabled;
        cfg.save();
        ctx.getSource().method_9226(() -> class_2561.method_43470("Galrano Dawn enabled: " + cfg.enabled), true);
        return 1;
    }

    private static int regenToggle(CommandContext<class_2168> ctx, class_3222 player) {
        // Feedback only reports that a toggle happened, because toggleRegeneration returns nothing
        // here to show the new state.
        GalranoDawn.MANAGER.toggleRegeneration(player);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Toggled regeneration for " + player.method_7334().getName()), false);
        return 1;
    }

    /**
     * Same flip-and-save pattern as toggle, applied to debugMode.
     */
    private static int debug(CommandContext<class_2168> ctx) {
        GalranoConfig cfg = GalranoDawn.MANAGER.config();
        cfg.debugMode = !cfg.debugMode;
        cfg.save();
        ctx.getSource().method_9226(() -> class_2561.method_43470("Debug mode: " + cfg.debugMode), true);
        return 1;
    }

    /**
     * On unknown text it reports an error and returns null, and each caller then returns 0. The
     * message lists constant names while the suggestions offer lowercase ids; byId accepts both.
     */
    private static BodyPart requirePart(CommandContext<class_2168> ctx, String raw) {
        BodyPart part = BodyPart.byId(raw);
        if (part == null) {
            ctx.getSource().method_9213(class_2561.method_43470("Unknown part. Use: HEAD, LEFT_ARM, RIGHT_ARM, LEFT_LEG, RIGHT_LEG."));
        }
        return part;
    }
}
