// Stand-in for Minecraft's MobEffect.
package net.minecraft;

public record class_1291(String name) {
}
