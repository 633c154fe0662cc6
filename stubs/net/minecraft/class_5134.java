// Stand-in for Minecraft's Attributes.
package net.minecraft;

public final class class_5134 {
    public static final class_6880<class_1320> field_23719 = class_6880.of(new class_1320("movement_speed", 0.1));

    private class_5134() {
    }
}
