// Stand-in for Minecraft's LivingEntityRenderer: a model and its layers.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_922<T extends class_1309, M extends class_583<T>> implements class_3883<T, M> {
    protected final M model;
    public final List<class_3887<T, M>> layers = new ArrayList<>();

    public class_922(M model) {
        this.model = model;
    }

    @Override
    public M method_4038() {
        return model;
    }
}
