// Stand-in for Minecraft's VertexConsumer: takes whole parts rather than vertices.
package net.minecraft;

public interface class_4588 {
    void drawPart(String part, float yScale);
}
