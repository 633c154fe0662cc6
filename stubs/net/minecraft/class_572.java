// Stand-in for Minecraft's HumanoidModel.
package net.minecraft;

import java.util.List;

public class class_572<T extends class_1309> extends class_583<T> {
    public final class_630 field_3398 = new class_630("head");
    public final class_630 field_3394 = new class_630("hat");
    public final class_630 field_3391 = new class_630("body");
    public final class_630 field_3401 = new class_630("right_arm");
    public final class_630 field_27433 = new class_630("left_arm");
    public final class_630 field_3392 = new class_630("right_leg");
    public final class_630 field_3397 = new class_630("left_leg");

    /** Poses the model for this frame; the stand-in's parts keep their rest pose. */
    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        // Only resets y scales; Minecraft's setupAnim rotates head, arms and legs from the
        // arguments.
        for (class_630 part : parts()) part.field_37939 = 1.0F;
    }

    public List<class_630> parts() {
        return List.of(field_3398, field_3394, field_3391, field_3401, field_27433, field_3392, field_3397);
    }
}
