/*
 * Reports each completed titan eating to the manager from the head of the completion handler, so
 * the manager sees the target before the handler's own code runs.
 */
package galrano.mod.mixin;

import galrano.mod.GalranoDawn;

import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "daot/TitanPowerHelper")
public abstract class DannysTitanPowerHelperMixin {
    /** Notifies the manager when a titan's eating of the target completes. */
    @Inject(method = "handleEatingCompletion", at = @At("HEAD"))
    private static void galranoDawn$afterEat(class_1588 titan, class_1309 target, class_3218 level, CallbackInfo ci) {
        // Only the target is passed on; the titan and level go unused.
        GalranoDawn.MANAGER.onTitanEatingCompleted(target);
    }
}
