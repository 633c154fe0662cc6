// Stand-in for Minecraft's DimensionDataStorage: saved data loaded from and saved to the world's
// data folder.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Path folder;
    private final Map<String, class_18> cache = new HashMap<>();

    public class_26(Path folder) {
        this.folder = folder;
    }

    /**
     * Reads id.json, passing null registries and skipping data fixing; Minecraft reads compressed
     * NBT from id.dat, fixes it by the factory's type and logs read errors.
     */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> factory, String id) {
        return (T) cache.computeIfAbsent(id, key -> {
            Path file = folder.resolve(key + ".json");
            if (!Files.exists(file)) return factory.comp_1590().get();
            try {
                return factory.comp_1591().apply(class_2487.fromJson(JsonParser.parseString(Files.readString(file)).getAsJsonObject()), null);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Writes what changed since the last save. */
    public void save() {
        try {
            Files.createDirectories(folder);
            for (Map.Entry<String, class_18> entry : cache.entrySet()) {
                if (!entry.getValue().isDirty()) continue;
                Files.writeString(folder.resolve(entry.getKey() + ".json"), entry.getValue().method_75(new class_2487(), null).toJson().toString());
                entry.getValue().setClean();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
