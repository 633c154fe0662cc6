// Stand-in for Minecraft's EntityType, with the player type.
package net.minecraft;

public record class_1299<T extends class_1297>(String name) {
    public static final class_1299<class_1657> field_6097 = new class_1299<>("player");
}
