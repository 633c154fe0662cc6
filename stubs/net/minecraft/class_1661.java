// Stand-in for Minecraft's player Inventory: 0-35 main (0-8 hotbar), 36-39 armor, 40 offhand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 implements class_1263 {
    public final class_1657 field_7546;
    public int field_7545;
    private final class_1799[] items = new class_1799[41];

    public class_1661(class_1657 player) {
        this.field_7546 = player;
        Arrays.fill(items, class_1799.EMPTY);
    }

    @Override
    public class_1799 getItem(int slot) {
        // An index outside 0-40 throws here; Minecraft returns an empty stack.
        return items[slot];
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        items[slot] = stack;
    }
}
