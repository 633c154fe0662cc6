/*
 * Runs at the head of the titan-shift handler. When the manager exists, it either refuses the
 * shift with a message and cancels the handler, or reports the shift to the manager and lets the
 * handler continue.
 */
package galrano.mod.mixin;

import galrano.mod.GalranoDawn;

import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Blocks the titan shift while a limb is missing or regenerating; otherwise reports the shift to the manager. */
@Mixin(targets = "daot/network/ModNetworking")
public abstract class DannysModNetworkingMixin {
    @Inject(method = "handleTitanShift", at = @At("HEAD"), cancellable = true)
    private static void galranoDawn$checkTitanShift(class_3222 player, class_3218 level, CallbackInfo ci) {
        // With no manager, the shift proceeds unchecked.
        if (GalranoDawn.MANAGER == null) return;
        if (!GalranoDawn.MANAGER.canTransform(player)) {
            player.method_7353(class_2561.method_43470("You cannot transform while a limb is missing or regenerating."), true);
            ci.cancel();
            // Returning keeps a refused shift from being reported.
            return;
        }
        GalranoDawn.MANAGER.onDannyHumanShift(player);
    }
}
