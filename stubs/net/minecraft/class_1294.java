// Stand-in for Minecraft's MobEffects, with the three effects the mod gives.
package net.minecraft;

public final class class_1294 {
    public static final class_6880<class_1291> field_5909 = class_6880.of(new class_1291("slowness"));
    public static final class_6880<class_1291> field_5901 = class_6880.of(new class_1291("mining_fatigue"));
    public static final class_6880<class_1291> field_5911 = class_6880.of(new class_1291("weakness"));

    private class_1294() {
    }
}
