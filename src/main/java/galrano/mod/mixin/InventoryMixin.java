package galrano.mod.mixin;

import galrano.mod.GalranoDawn;

import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Server guard for the offhand slot: putting a non-empty stack into it is refused while the left arm is
 * missing. Clearing the slot stays possible.
 */
@Mixin(class_1661.class)
public abstract class InventoryMixin {
    /**
     * Cancelling at HEAD leaves the slot's current contents unchanged.
     */
    @Inject(method = "method_5447", at = @At("HEAD"), cancellable = true)
    private void galranoDawn$blockOffhandInsertion(int slot, class_1799 stack, CallbackInfo ci) {
        class_1661 inventory = (class_1661)(Object)this;
        // Only inventories owned by a class_3222 are guarded.
        if (!(inventory.field_7546 instanceof class_3222 player)) return;
        // Empty stacks and every slot other than 40 pass, so the offhand can always be cleared.
        if (GalranoDawn.MANAGER == null || slot != 40 || stack.method_7960()) return;
        // Slot 40 is checked against field_5810, the same hand the container guard uses for it.
        if (!GalranoDawn.MANAGER.canUse(player, class_1268.field_5810)) ci.cancel();
    }
}
