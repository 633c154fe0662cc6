// Stand-in for Minecraft's Items: the shield, which a shift-click sends to the offhand.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8255 = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", "shield"), new class_1792());

    private class_1802() {
    }
}
