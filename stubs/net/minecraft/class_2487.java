// Stand-in for Minecraft's CompoundTag, with the double, boolean and compound entries the mod
// stores; it is written to disk as JSON.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public void method_10549(String key, double value) {
        entries.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, value);
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public double method_10574(String key) {
        // Only doubles read back; Minecraft reads any numeric tag, so a stored true gives 1.0
        // there, 0.0 here.
        return entries.get(key) instanceof Double value ? value : 0.0;
    }

    public boolean method_10577(String key) {
        // Only booleans count; Minecraft reads any numeric tag, true when its byte is nonzero.
        return entries.get(key) instanceof Boolean value && value;
    }

    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 value ? value : new class_2487();
    }

    public Set<String> method_10541() {
        return entries.keySet();
    }

    public class_2520 method_10566(String key, class_2520 tag) {
        return entries.put(key, tag) instanceof class_2520 old ? old : null;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        entries.forEach((key, value) -> json.add(key, value instanceof class_2487 tag ? tag.toJson()
                : value instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive((Double) value)));
        return json;
    }

    public static class_2487 fromJson(JsonObject json) {
        class_2487 tag = new class_2487();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            JsonElement value = e.getValue();
            if (value.isJsonObject()) tag.entries.put(e.getKey(), fromJson(value.getAsJsonObject()));
            else if (value.getAsJsonPrimitive().isBoolean()) tag.entries.put(e.getKey(), value.getAsBoolean());
            else tag.entries.put(e.getKey(), value.getAsDouble());
        }
        return tag;
    }
}
