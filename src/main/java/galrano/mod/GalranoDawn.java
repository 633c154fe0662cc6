/*
 * Entry point that wires the mod together in a required order. The config is loaded first because
 * the manager is constructed from it. Compat initialization runs before the manager and commands
 * so present is already set. MANAGER is assigned before commands register because their handlers
 * read it without a null check. Four interaction callbacks then veto item use, block use, entity
 * attacks and block attacks for a class_3222 when MANAGER.canUse denies the hand involved.
 */
package galrano.mod;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GalranoDawn implements ModInitializer {
    public static final String MOD_ID = "galrano-dawn";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Null until onInitialize assigns it; BladeHitHandler checks for null before using it.
     */
    public static GalranoManager MANAGER;

    @Override
    public void onInitialize() {
        GalranoConfig config = GalranoConfig.load();
        GalranoSounds.register();
        DannysAotCompat.initialize();
        GalranoNetworking.registerCommon();
        MANAGER = new GalranoManager(config);
        MANAGER.initialize();
        GalranoCommands.register();

        // When canUse denies, the callback returns the first result, wrapping the held stack;
        // otherwise it returns the second. Players that are not class_3222 always get the second.
        UseItemCallback.EVENT.register((player, level, hand) -> {
            if (player instanceof class_3222 serverPlayer && !MANAGER.canUse(serverPlayer, hand)) {
                return class_1271.method_22431(player.method_5998(hand));
            }
            return class_1271.method_22430(player.method_5998(hand));
        });

        // Block use, entity attacks and block attacks follow the same pattern: field_5814 on
        // denial and field_5811 otherwise.
        UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
            if (player instanceof class_3222 serverPlayer && !MANAGER.canUse(serverPlayer, hand)) {
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        AttackEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            if (player instanceof class_3222 serverPlayer && !MANAGER.canUse(serverPlayer, hand)) {
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            if (player instanceof class_3222 serverPlayer && !MANAGER.canUse(serverPlayer, hand)) {
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        LOGGER.info("Galrano Dawn initialized for Minecraft 1.21.1.");
    }
}
