/*
 * Creates the heartbeat sound event from the id galrano-dawn:heartbeat and registers it in
 * class_7923.field_41172. register must run before HEARTBEAT is played.
 */
package galrano.mod;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public final class GalranoSounds {
    public static final class_2960 HEARTBEAT_ID = class_2960.method_60655("galrano-dawn", "heartbeat");
    public static final class_3414 HEARTBEAT = class_3414.method_47908(HEARTBEAT_ID);

    private GalranoSounds() {
    }

    public static void register() {
        class_2378.method_10230(class_7923.field_41172, HEARTBEAT_ID, HEARTBEAT);
    }
}
