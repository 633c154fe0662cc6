// Stand-in for Minecraft's Registry: ids to values, both ways.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> {
    private final Map<class_2960, T> values = new LinkedHashMap<>();

    /**
     * No freezing here: Minecraft throws when registering after its registries are frozen.
     */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        if (registry.values.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
        return value;
    }

    public Optional<T> method_17966(class_2960 id) {
        return Optional.ofNullable(values.get(id));
    }

    public class_2960 method_10221(T value) {
        for (Map.Entry<class_2960, T> entry : values.entrySet()) {
            if (entry.getValue() == value) return entry.getKey();
        }
        return null;
    }
}
