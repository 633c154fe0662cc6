// Stand-in for Minecraft's Attribute.
package net.minecraft;

public record class_1320(String name, double defaultValue) {
}
