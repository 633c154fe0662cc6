// Stand-in for Minecraft's EntityRendererProvider.
package net.minecraft;

public interface class_5617 {
    record class_5618(class_5599 method_32170) {
    }
}
