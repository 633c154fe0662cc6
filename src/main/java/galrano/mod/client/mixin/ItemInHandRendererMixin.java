/*
 * Cancels first-person hand rendering at the method head when the client limb state for that
 * hand's arm is nearly zero. The frame's partial tick is passed on to the state lookup.
 */
package galrano.mod.client.mixin;

import galrano.mod.BodyPart;
import galrano.mod.client.ClientLimbState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Removes a missing first-person arm before it can render held items or empty-hand geometry. */
@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public abstract class ItemInHandRendererMixin {
    @Inject(method = "method_3228", at = @At("HEAD"), cancellable = true)
    private void galranoDawn$hideMissingFirstPersonArm(class_742 player, float partialTick, float pitch,
                                                             class_1268 hand, float swingProgress, class_1799 itemStack,
                                                             float equippedProgress, class_4587 poseStack,
                                                             class_4597 buffer, int light, CallbackInfo ci) {
        // field_5808 maps to the right arm and any other hand value to the left arm.
        BodyPart part = hand == class_1268.field_5808 ? BodyPart.RIGHT_ARM : BodyPart.LEFT_ARM;
        // Anything at or below 0.01 counts as gone. For example, 0.005 cancels the render while
        // 0.5 still draws the hand.
        if (ClientLimbState.get(player.method_5667(), part, partialTick) <= 0.01f) ci.cancel();
    }
}
