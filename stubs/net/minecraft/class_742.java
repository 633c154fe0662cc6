// Stand-in for Minecraft's AbstractClientPlayer.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_742 extends class_1657 {
    public class_742(class_1937 level, GameProfile profile) {
        super(level, profile);
    }

    public class_8685 method_52814() {
        // Always Steve, not the profile's skin.
        return new class_8685(class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png"));
    }
}
