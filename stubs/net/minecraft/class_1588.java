// Stand-in for Minecraft's Monster.
package net.minecraft;

import java.util.UUID;

public class class_1588 extends class_1309 {
    public class_1588(class_1937 level) {
        super(level, UUID.randomUUID());
    }
}
