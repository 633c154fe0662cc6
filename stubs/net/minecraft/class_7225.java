// Stand-in for Minecraft's HolderLookup.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
    }
}
