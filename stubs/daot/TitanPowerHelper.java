// Stand-in for the Danny's AOT mod's TitanPowerHelper: a titan finishes eating its target.
package daot;

import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_3218;

public final class TitanPowerHelper {
    private TitanPowerHelper() {
    }

    public static void handleEatingCompletion(class_1588 titan, class_1309 target, class_3218 level) {
        target.method_5768();
    }
}
