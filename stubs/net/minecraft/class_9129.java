// Stand-in for Minecraft's RegistryFriendlyByteBuf.
package net.minecraft;

public class class_9129 extends class_2540 {
}
