// Stand-in for Fabric Loader's entrypoint runner: the Danny's AOT stand-in first, then each
// fabric.mod.json on the class path, "main" entrypoints before "client" ones.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class Loader {
    private static boolean booted;

    private Loader() {
    }

    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        List<String> main = new ArrayList<>(List.of("daot.DannysAot"));
        List<String> client = new ArrayList<>();
        try {
            for (URL url : Collections.list(Loader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
                    if (entrypoints == null) continue;
                    if (entrypoints.has("main")) entrypoints.getAsJsonArray("main").forEach(e -> main.add(name(e)));
                    if (entrypoints.has("client")) entrypoints.getAsJsonArray("client").forEach(e -> client.add(name(e)));
                }
            }
            // Each entrypoint must be a class with a public no-arg constructor; Fabric Loader's
            // default adapter also accepts static fields and methods named with "::".
            for (String name : main) ((ModInitializer) Class.forName(name).getConstructor().newInstance()).onInitialize();
            for (String name : client) ((ClientModInitializer) Class.forName(name).getConstructor().newInstance()).onInitializeClient();
        } catch (Exception e) {
            throw new IllegalStateException("A mod failed to start", e);
        }
    }

    private static String name(JsonElement entry) {
        // An object entry's "adapter" key is ignored, though Fabric Loader uses it to pick a
        // language adapter.
        return entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
    }
}
