// Stand-in for Fabric Loader's mixin bootstrap: a -javaagent that applies the mixin configs with sponge-mixin.
package standin;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    // Mixin, ASM, Gson, logging and this agent must not go through the transformer (it would re-enter itself).
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
        "org/objectweb/asm/", "com/google/", "org/slf4j/", "standin/Mixin", "standin/StandInMixin"};

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        Map<String, String> configs = configs();
        configs.keySet().forEach(Mixins::addConfiguration);
        for (Config c : Mixins.getConfigs()) { // so that errors name the mod, as under Fabric Loader
            String mod = configs.get(c.getName());
            if (mod != null) c.getConfig().decorate(FabricUtil.KEY_MOD_ID, mod);
        }
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        // As a launcher does once the game is about to load; DEFAULT selects the configs.
        service.phaseConsumer.accept(Phase.INIT);
        service.phaseConsumer.accept(Phase.DEFAULT);
        IMixinTransformer transformer = service.transformerFactory.createTransformer();
        ClassLoader app = ClassLoader.getSystemClassLoader();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                    ProtectionDomain domain, byte[] bytes) {
                if (loader != app || redefined != null || name == null || skip(name)) return null;
                String dotted = name.replace('/', '.');
                try {
                    return transformer.transformClassBytes(dotted, dotted, bytes);
                } catch (Throwable t) {
                    // The JVM ignores exceptions (and empty results) from here and would load the class unmixed.
                    // So print the cause and return a class of another name: loading then fails with
                    // NoClassDefFoundError "<name> (wrong name: standin/MIXIN_FAILED_see_stderr)".
                    System.err.println("[MixinAgent] Mixin failed on " + dotted + "; the class will not load:");
                    t.printStackTrace();
                    ClassWriter cw = new ClassWriter(0);
                    cw.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, "standin/MIXIN_FAILED_see_stderr", null, "java/lang/Object", null);
                    return cw.toByteArray();
                }
            }
        });
    }

    private static boolean skip(String name) {
        for (String prefix : SKIP) if (name.startsWith(prefix)) return true;
        return false;
    }

    /** Config name to mod id, from the "mixins" of every fabric.mod.json on the class path. */
    private static Map<String, String> configs() throws Exception {
        Map<String, String> configs = new LinkedHashMap<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(in).getAsJsonObject();
                String id = mod.has("id") ? mod.get("id").getAsString() : "(unknown)";
                if (!mod.has("mixins")) continue;
                for (JsonElement e : mod.getAsJsonArray("mixins")) {
                    // A name, or {"config": name, "environment": ...}: the stand-in is a client, not a server.
                    JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : null;
                    if (o == null) configs.putIfAbsent(e.getAsString(), id);
                    else if (!"server".equals(o.has("environment") ? o.get("environment").getAsString() : null)) {
                        configs.putIfAbsent(o.get("config").getAsString(), id);
                    }
                }
            }
        }
        return configs;
    }
}
