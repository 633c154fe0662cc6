// Stand-in for Minecraft's BuiltInRegistries, with the three registries the mods use.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_3414> field_41172 = new class_2378<>();
    public static final class_7922<class_1792> field_41178 = new class_7922<>();
    public static final class_2378<class_2396<?>> field_41180 = new class_2378<>();

    private class_7923() {
    }
}
