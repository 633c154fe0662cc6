package galrano.mod;

import java.lang.reflect.Field;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_2168;
import net.minecraft.server.MinecraftServer;
import standin.Loader;

/**
 * Boots the mod once, as the loader does, and gives each test a new server on its own world folder.
 */
abstract class GameTest {
    @TempDir
    Path world;
    MinecraftServer server;

    @BeforeEach
    void startServer() throws IllegalAccessException {
        Loader.boot();
        // Each test starts from the default settings.
        GalranoConfig defaults = new GalranoConfig();
        for (Field field : GalranoConfig.class.getFields()) field.set(config(), field.get(defaults));
        server = new MinecraftServer(world);
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    static GalranoConfig config() {
        return GalranoDawn.MANAGER.config();
    }

    /** Runs a console command and returns what it answered. */
    String console(String command) {
        class_2168 source = server.console();
        server.runCommand(source, command);
        return String.join("\n", source.output);
    }

    static int disabledParts(LimbData limbs) {
        int disabled = 0;
        for (BodyPart part : BodyPart.values()) if (limbs.isDisabled(part)) disabled++;
        return disabled;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }
}
