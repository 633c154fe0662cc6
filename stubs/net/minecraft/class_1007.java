// Stand-in for Minecraft's PlayerRenderer: poses the model, draws its visible parts, then its layers.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;

public class class_1007 extends class_922<class_742, class_591<class_742>> {
    @SuppressWarnings("unchecked")
    public class_1007(class_5617.class_5618 context) {
        super(new class_591<>());
        for (LivingEntityFeatureRendererRegistrationCallback c : LivingEntityFeatureRendererRegistrationCallback.EVENT.listeners()) {
            c.registerRenderers(class_1299.field_6097, this, new LivingEntityFeatureRendererRegistrationCallback.RegistrationHelper() {
                @Override
                public <T extends class_1309> void register(class_3887<T, ? extends class_583<T>> layer) {
                    layers.add((class_3887<class_742, class_591<class_742>>) (Object) layer);
                }
            }, context);
        }
    }

    public void render(class_742 player, float partialTick, class_4587 pose, class_4597 buffers, int light) {
        float age = player.field_6012 + partialTick;
        // As vanilla does before posing: every part starts visible, the outer layers as the
        // player's skin settings show them.
        for (class_630 part : model.parts()) part.field_3665 = true;
        model.field_3394.field_3665 = player.method_7348(class_1664.field_7563);
        model.field_3484.field_3665 = player.method_7348(class_1664.field_7568);
        model.field_3486.field_3665 = player.method_7348(class_1664.field_7570);
        model.field_3482.field_3665 = player.method_7348(class_1664.field_7566);
        model.field_3479.field_3665 = player.method_7348(class_1664.field_7565);
        // Limb swing, head yaw and pitch are zero here; vanilla takes them from the player's
        // movement and look.
        model.method_17087(player, 0.0F, 0.0F, age, 0.0F, 0.0F);
        // The pose is not turned, scaled or flipped first, as vanilla does.
        class_4588 vertices = buffers.getBuffer(class_1921.method_23578(player.method_52814().comp_1626()));
        for (class_630 part : model.parts()) part.method_22699(pose, vertices, light, class_4608.field_21444, -1);
        for (class_3887<class_742, class_591<class_742>> layer : layers) {
            layer.method_4199(pose, buffers, light, player, 0.0F, 0.0F, partialTick, age, 0.0F, 0.0F);
        }
    }
}
