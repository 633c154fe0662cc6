package galrano.mod.client.mixin;

import galrano.mod.BodyPart;
import galrano.mod.client.ClientLimbState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_572;
import net.minecraft.class_591;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Limb masking: after the model has been posed, each player body part and its outer layer are only drawn
 * while the client limb state reports that part as fully present.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_572.class)
public abstract class HumanoidModelMixin<T extends class_1309> {
    /**
     * Runs at the tail and only clears flags, so parts hidden earlier in the frame (skin layers,
     * spectator mode) stay hidden.
     */
    @Inject(method = "method_17087", at = @At("TAIL"))
    private void galranoDawn$updateVisibility(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                                    float netHeadYaw, float headPitch, CallbackInfo ci) {
        // Only player entities drawn with a class_591 model are masked; every other entity and
        // model is left untouched.
        if (!(entity instanceof class_1657 player) || !((Object)this instanceof class_591<?> model)) {
            return;
        }

        // A part counts as present only at 99.99 or above, so any partial value hides it; a part
        // at 50 while regenerating is not drawn.
        model.field_3401.field_3665 &= ClientLimbState.get(player.method_5667(), BodyPart.RIGHT_ARM, 1.0f) >= 99.99f;
        model.field_27433.field_3665 &= ClientLimbState.get(player.method_5667(), BodyPart.LEFT_ARM, 1.0f) >= 99.99f;
        model.field_3392.field_3665 &= ClientLimbState.get(player.method_5667(), BodyPart.RIGHT_LEG, 1.0f) >= 99.99f;
        model.field_3397.field_3665 &= ClientLimbState.get(player.method_5667(), BodyPart.LEFT_LEG, 1.0f) >= 99.99f;
        model.field_3398.field_3665 &= ClientLimbState.get(player.method_5667(), BodyPart.HEAD, 1.0f) >= 99.99f;
        // Each outer layer is hidden with its base part, so these lines must stay after the five
        // lines above.
        model.field_3394.field_3665 &= model.field_3398.field_3665;
        model.field_3486.field_3665 &= model.field_3401.field_3665;
        model.field_3484.field_3665 &= model.field_27433.field_3665;
        model.field_3479.field_3665 &= model.field_3392.field_3665;
        model.field_3482.field_3665 &= model.field_3397.field_3665;
    }
}
