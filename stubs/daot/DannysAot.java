// Stand-in for the Danny's AOT mod's initializer: its blade item, nape steam particle and blade tracker.
package daot;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class DannysAot implements ModInitializer {
    public static final class_1792 BLADE = new class_1792();
    public static final class_2400 NAPE_STEAM = new class_2400(false) { };

    @Override
    public void onInitialize() {
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("dannys-aot", "blade"), BLADE);
        class_2378.method_10230(class_7923.field_41180, class_2960.method_60655("dannys-aot", "nape_steam"), NAPE_STEAM);
        ServerTickEvents.END_SERVER_TICK.register(server -> BladeAttackTracker.tick());
    }
}
