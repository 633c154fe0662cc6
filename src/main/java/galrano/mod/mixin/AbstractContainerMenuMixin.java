package galrano.mod.mixin;

import galrano.mod.GalranoDawn;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Click-time guard for inventory actions of server players. Clicks on the offhand slot or the selected hotbar
 * slot are cancelled while the matching arm is missing, unless the click only picks an item up with an empty
 * cursor. Hotbar swaps into a missing hand's slot are cancelled as well.
 */
@Mixin(class_1703.class)
public abstract class AbstractContainerMenuMixin {
    /**
     * Runs at HEAD, so a cancelled click never reaches the menu's own handling.
     */
    @Inject(method = "method_7593", at = @At("HEAD"), cancellable = true)
    private void galranoDawn$blockMissingHandClicks(int slotId, int button, class_1713 clickType, class_1657 player,
                                                          CallbackInfo ci) {
        // Only server players are checked, and nothing is blocked while the manager is not yet
        // set.
        if (!(player instanceof class_3222 serverPlayer) || GalranoDawn.MANAGER == null) return;
        class_1703 menu = (class_1703)(Object)this;

        // Direct clicks on the player's own inventory slots. Taking an item out of a missing hand's slot
        // with an empty cursor remains allowed.
        if (slotId >= 0 && slotId < menu.field_7761.size()) {
            class_1735 slot = menu.method_7611(slotId);
            // Only slots backed by this player's own inventory count; slots of other containers
            // pass.
            if (slot != null && slot.field_7871 == serverPlayer.method_31548()) {
                int containerSlot = slot.method_34266();
                boolean leftMissing = !GalranoDawn.MANAGER.canUse(serverPlayer, class_1268.field_5810);
                boolean rightMissing = !GalranoDawn.MANAGER.canUse(serverPlayer, class_1268.field_5808);
                // Index 40 is treated as the offhand slot, and the selected hotbar index as the
                // right hand's slot.
                boolean touchesMissingOffhand = containerSlot == 40 && leftMissing;
                boolean touchesMissingPreferredHand = containerSlot == serverPlayer.method_31548().field_7545 && rightMissing;
                // Cancelled unless the slot holds an item and the cursor is empty, which is the
                // pure pick-up case.
                if ((touchesMissingOffhand || touchesMissingPreferredHand) && (!slot.method_7681() || !menu.method_34255().method_7960())) {
                    ci.cancel();
                    return;
                }
            }
        }

        // This click type is checked even when the direct-slot guard passed, with button compared
        // against the same indices as above.
        if (clickType == class_1713.field_7791) {
            boolean rightMissing = !GalranoDawn.MANAGER.canUse(serverPlayer, class_1268.field_5808);
            boolean leftMissing = !GalranoDawn.MANAGER.canUse(serverPlayer, class_1268.field_5810);
            if ((rightMissing && button == serverPlayer.method_31548().field_7545) || (leftMissing && button == 40)) ci.cancel();
        }
    }
}
