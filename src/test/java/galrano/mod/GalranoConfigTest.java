/*
 * Checks GalranoConfig.load against galrano-dawn.json in the loader's config folder. A missing,
 * empty or unparsable file yields the defaults and is rewritten with them, out-of-range values are
 * clamped on load, and save keeps a change for the next load.
 */
package galrano.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.api.FabricLoader;

class GalranoConfigTest {
    private final Path file = FabricLoader.getInstance().getConfigDir().resolve("galrano-dawn.json");

    @Test
    void missingFileWritesDefaults() throws IOException {
        Files.deleteIfExists(file);
        GalranoConfig config = GalranoConfig.load();
        assertEquals(0.05, config.titanEatingLimbChance);
        assertTrue(Files.readString(file).contains("\"regenerationSteamIntensity\": 7"));
    }

    @Test
    void outOfRangeValuesLoadClamped() throws IOException {
        Files.createDirectories(file.getParent());
        // Both values are too large: the chance 2 is clamped to 1.0 and the steam intensity 25 to
        // 18.
        Files.writeString(file, "{\"normalDamageLimbChance\": 2, \"regenerationSteamIntensity\": 25}");
        GalranoConfig config = GalranoConfig.load();
        assertEquals(1.0, config.normalDamageLimbChance);
        assertEquals(18, config.regenerationSteamIntensity);
    }

    @Test
    void emptyOrBrokenFileFallsBackToDefaultsAndRewritesThem() throws IOException {
        // An empty file and a truncated one are each treated like a missing file.
        for (String text : List.of("", "{\"enabled\": fals")) {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
            assertTrue(GalranoConfig.load().enabled);
            assertTrue(Files.readString(file).contains("\"enabled\": true"));
        }
    }

    @Test
    void saveKeepsAFlippedValueForTheNextLoad() {
        GalranoConfig config = GalranoConfig.load();
        config.soundEffects = !config.soundEffects;
        config.save();
        assertEquals(config.soundEffects, GalranoConfig.load().soundEffects);
        // The flag is flipped back and saved, so the shared file ends the test as it began.
        config.soundEffects = !config.soundEffects;
        config.save();
    }
}
