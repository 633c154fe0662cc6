// Stand-in for Minecraft's ModelPart: a named part that draws itself when visible.
package net.minecraft;

public class class_630 {
    public final String name;
    public boolean field_3665 = true;
    public float field_37938 = 1.0F;
    public float field_37939 = 1.0F;
    public float field_37940 = 1.0F;

    public class_630(String name) {
        this.name = name;
    }

    public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        if (field_3665) vertices.drawPart(name, field_37939);
    }
}
