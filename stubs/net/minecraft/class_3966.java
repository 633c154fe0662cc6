// Stand-in for Minecraft's EntityHitResult.
package net.minecraft;

public class class_3966 {
}
