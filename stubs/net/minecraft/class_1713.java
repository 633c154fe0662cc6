// Stand-in for Minecraft's ClickType, with the two clicks the stand-in menu handles.
package net.minecraft;

public enum class_1713 {
    field_7790, // PICKUP
    field_7791 // SWAP
}
