// Stand-in for Minecraft's Container.
package net.minecraft;

public interface class_1263 {
    class_1799 getItem(int slot);

    void method_5447(int slot, class_1799 stack);
}
