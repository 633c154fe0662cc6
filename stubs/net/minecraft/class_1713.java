// Stand-in for Minecraft's ClickType, with the three clicks the stand-in menu handles.
package net.minecraft;

public enum class_1713 {
    field_7790, // PICKUP
    field_7794, // QUICK_MOVE
    field_7791 // SWAP
}
