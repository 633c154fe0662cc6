// Stand-in for Minecraft's CommandBuildContext.
package net.minecraft;

public interface class_7157 {
}
