/*
 * Adds a player render layer that draws arms, legs and head while they are partly regrown,
 * stretched along one axis by how far they have grown. For each part it reads the interpolated
 * integrity from ClientLimbState and skips parts that are missing (0.01 or less) or whole (99.99
 * or more). For the rest, growthFor turns integrity into a scale. renderScaledVanillaPart then
 * forces the model part visible, sets its scale fields to 1, growth and 1, draws it, and puts
 * every changed field back.
 */
package galrano.mod.client;

import galrano.mod.BodyPart;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1664;
import net.minecraft.class_1921;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5599;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;

@Environment(EnvType.CLIENT)
public final class GalranoLimbRenderer extends class_3887<class_742, class_591<class_742>> {
    /**
     * The class_5599 argument is accepted to fit the registration call and is not used.
     */
    public GalranoLimbRenderer(class_3883<class_742, class_591<class_742>> parent, class_5599 ignored) {
        super(parent);
    }

    @Override
    public void method_4199(class_4587 poseStack, class_4597 buffer, int packedLight, class_742 player,
                            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                            float netHeadYaw, float headPitch) {
        // An invisible player's body is not drawn, so neither are its regrowing parts.
        if (player.method_5767()) return;
        // The model is the parent renderer's, so the parts scaled below are the same objects the
        // parent draws with.
        class_591<class_742> model = method_17165();
        // Players render both the base layer and the sleeve/pants overlay. Scale both copies together.
        renderGrowingPart(model, model.field_3401, model.field_3486, class_1664.field_7570, BodyPart.RIGHT_ARM, player, poseStack, buffer, packedLight, partialTick);
        renderGrowingPart(model, model.field_27433, model.field_3484, class_1664.field_7568, BodyPart.LEFT_ARM, player, poseStack, buffer, packedLight, partialTick);
        renderGrowingPart(model, model.field_3392, model.field_3479, class_1664.field_7565, BodyPart.RIGHT_LEG, player, poseStack, buffer, packedLight, partialTick);
        renderGrowingPart(model, model.field_3397, model.field_3482, class_1664.field_7566, BodyPart.LEFT_LEG, player, poseStack, buffer, packedLight, partialTick);
        renderHead(model, player, poseStack, buffer, packedLight, partialTick);
    }

    /**
     * Arms and legs pass their base part, their overlay part and the class_1664 layer that gates
     * the overlay. renderHead does the same with fixed fields.
     */
    private static void renderGrowingPart(class_591<class_742> model, class_630 base, class_630 overlay, class_1664 layer, BodyPart bodyPart,
                                          class_742 player, class_4587 poseStack,
                                          class_4597 buffer, int packedLight, float partialTick) {
        float integrity = ClientLimbState.get(player.method_5667(), bodyPart, partialTick);
        // Only partially regrown parts are drawn here.
        if (integrity <= 0.01f || integrity >= 99.99f) {
            return; // Missing means invisible, complete means vanilla.
        }
        float visibleScale = growthFor(bodyPart, integrity);
        if (visibleScale <= 0.001f) {
            return;
        }
        renderScaledVanillaPart(base, player, visibleScale, poseStack, buffer, packedLight);
        // The overlay only where the player's skin settings show that layer.
        if (player.method_7348(layer)) renderScaledVanillaPart(overlay, player, visibleScale, poseStack, buffer, packedLight);
    }

    private static void renderHead(class_591<class_742> model, class_742 player, class_4587 poseStack,
                                   class_4597 buffer, int packedLight, float partialTick) {
        float integrity = ClientLimbState.get(player.method_5667(), BodyPart.HEAD, partialTick);
        // Only a partially regrown head is drawn here.
        if (integrity <= 0.01f || integrity >= 99.99f) {
            return; // Missing means invisible, complete means vanilla.
        }
        float scale = growthFor(BodyPart.HEAD, integrity);
        renderScaledVanillaPart(model.field_3398, player, scale, poseStack, buffer, packedLight);
        if (player.method_7348(class_1664.field_7563)) renderScaledVanillaPart(model.field_3394, player, scale, poseStack, buffer, packedLight);
    }

    private static void renderScaledVanillaPart(class_630 part, class_742 player, float growth,
                                                class_4587 poseStack, class_4597 buffer, int packedLight) {
        // Each changed field is saved first and restored after drawing, because the model parts
        // are shared with the parent renderer. Leaving growth in field_37939, or field_3665 forced
        // to true, would alter the parent's next draw.
        boolean oldVisible = part.field_3665;
        part.field_3665 = true;
        float oldX = part.field_37938;
        float oldY = part.field_37939;
        float oldZ = part.field_37940;
        part.field_37938 = 1.0f;
        part.field_37939 = growth;
        part.field_37940 = 1.0f;
        class_4588 consumer = buffer.getBuffer(class_1921.method_23578(player.method_52814().comp_1626()));
        part.method_22699(poseStack, consumer, packedLight, class_4608.field_21444, -1);
        part.field_37938 = oldX;
        part.field_37939 = oldY;
        part.field_37940 = oldZ;
        part.field_3665 = oldVisible;
    }

    private static float growthFor(BodyPart part, float integrity) {
        // Smoothstep of the integrity fraction, floored at 10% length.
        float p = Math.max(0.0f, Math.min(1.0f, integrity / 100.0f));
        // Integrity 50 gives p 0.5 and smooth 0.5, and 80 gives 0.896. Integrity 10 gives 0.028,
        // which is raised to the 0.10 floor, so a barely started part still shows at a tenth of
        // full scale.
        float smooth = p * p * (3.0f - 2.0f * p);
        return Math.max(0.10f, smooth);
    }
}
