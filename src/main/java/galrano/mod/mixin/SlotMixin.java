package galrano.mod.mixin;

import galrano.mod.GalranoDawn;

import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Offhand guard for shift-clicks: a quick move takes the items out of their slot before it sets the
 * offhand, so the offhand of a missing left arm must refuse them here, before anything is taken.
 */
@Mixin(class_1735.class)
public abstract class SlotMixin {
    @Inject(method = "method_7680", at = @At("HEAD"), cancellable = true)
    private void galranoDawn$refuseMissingOffhand(class_1799 stack, CallbackInfoReturnable<Boolean> cir) {
        class_1735 slot = (class_1735)(Object)this;
        // Only slot 40 of a class_3222's own inventory is guarded, as in InventoryMixin.
        if (!(slot.field_7871 instanceof class_1661 inventory) || !(inventory.field_7546 instanceof class_3222 player)) return;
        if (GalranoDawn.MANAGER == null || slot.method_34266() != 40) return;
        if (!GalranoDawn.MANAGER.canUse(player, class_1268.field_5810)) cir.setReturnValue(false);
    }
}
