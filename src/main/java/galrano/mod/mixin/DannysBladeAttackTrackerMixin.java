/*
 * Redirects the damage call inside the blade tracker's tick so the hook sees its boolean result
 * and forwards successful hits to BladeHitHandler.
 */
package galrano.mod.mixin;

import galrano.mod.BladeHitHandler;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Wraps the blade tracker's damage call and passes every hit that actually dealt damage to BladeHitHandler.
 */
@Mixin(targets = "daot.BladeAttackTracker", remap = false)
public abstract class DannysBladeAttackTrackerMixin {
    @Redirect(method = "tick",
              at = @At(value = "INVOKE",
                       target = "Lnet/minecraft/class_1309;method_5643(Lnet/minecraft/class_1282;F)Z"))
    private static boolean galranoDawn$afterDannyBladeDamage(class_1309 entity, class_1282 source, float amount) {
        // The original call is still made with the same arguments, so damage itself is unchanged.
        boolean damaged = entity.method_5643(source, amount);
        if (damaged) BladeHitHandler.handle(entity, source);
        // Returning the same flag keeps the tracker's own logic after the call working as before.
        return damaged;
    }
}
