// Stand-in for Minecraft's SavedData.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

public abstract class class_18 {
    private boolean dirty;

    public void method_80() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Minecraft's SavedData clears this flag through setDirty(false), not a setClean method.
     */
    public void setClean() {
        dirty = false;
    }

    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries);

    public record class_8645<T extends class_18>(Supplier<T> comp_1590,
                                                 BiFunction<class_2487, class_7225.class_7874, T> comp_1591,
                                                 class_4284 comp_1592) {
    }
}
