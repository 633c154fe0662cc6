// Stand-in for Minecraft's Slot.
package net.minecraft;

public class class_1735 {
    public final class_1263 field_7871;
    private final int index;

    public class_1735(class_1263 container, int index) {
        this.field_7871 = container;
        this.index = index;
    }

    public int method_34266() {
        return index;
    }

    public boolean method_7681() {
        return !getItem().method_7960();
    }

    /** Whether the slot may take the stack; every slot takes any. */
    public boolean method_7680(class_1799 stack) {
        return true;
    }

    public class_1799 getItem() {
        return field_7871.getItem(index);
    }

    public void set(class_1799 stack) {
        field_7871.method_5447(index, stack);
    }
}
