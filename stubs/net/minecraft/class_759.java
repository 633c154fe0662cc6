// Stand-in for Minecraft's ItemInHandRenderer: draws each first-person arm with its item.
package net.minecraft;

public class class_759 {
    public void renderHands(class_742 player, float partialTick, class_4587 pose, class_4597 buffers, int light) {
        for (class_1268 hand : class_1268.values()) {
            method_3228(player, partialTick, 0.0F, hand, 0.0F, player.method_5998(hand), 0.0F, pose, buffers, light);
        }
    }

    private void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress, class_1799 item,
                             float equipProgress, class_4587 matrices, class_4597 vertexConsumers, int light) {
        String side = hand == class_1268.field_5808 ? "right" : "left";
        class_4588 vertices = vertexConsumers.getBuffer(class_1921.method_23578(player.method_52814().comp_1626()));
        // Arm always drawn; Minecraft draws an arm only for an empty main hand.
        vertices.drawPart("first_person_" + side + "_arm", 1.0F);
        if (!item.method_7960()) vertices.drawPart("first_person_" + side + "_item " + item, 1.0F);
    }
}
