/*
 * Holds every tunable setting as a public field that other code reads directly. The settings
 * persist as pretty-printed JSON in galrano-dawn.json inside the loader's config directory. load
 * reads and clamps the file, and falls back to defaults, written straight back, when the file is
 * missing, unreadable or empty. Gson builds the object through the implicit no-argument
 * constructor, so keys absent from the file keep the initial values shown here.
 */
package galrano.mod;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class GalranoConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("galrano-dawn.json");

    public boolean enabled = true;
    public double titanEatingLimbChance = 0.05D;
    public double normalDamageLimbChance = 0.12D;
    public double odmBladeShifterGalranoChance = 0.10D;
    public double headGalranoChance = 0.05D;
    public double armoredHeadAutoShiftChance = 0.20D;
    public double shifterLimbShiftStaminaDrain = 15.0D;
    public double limbDamageMultiplier = 1.0D;
    public boolean titanAttacksCanSeverLimbs = true;
    public boolean normalPlayerAttacksCanDamageLimbs = true;
    public boolean regenerationEnabled = true;
    public double regenerationSpeed = 1.0D;
    public boolean steamEffects = true;
    public int regenerationSteamIntensity = 7;
    public boolean soundEffects = false;
    public boolean gameplayPenalties = true;
    public boolean preserveOnDeath = true;
    public boolean debugMode = false;

    /**
     * If the file exists but fails to parse, the exception is ignored and save overwrites it with
     * defaults. Defaults skip clamp, since they are already in range.
     */
    public static GalranoConfig load() {
        try {
            if (Files.exists(FILE)) {
                try (Reader reader = Files.newBufferedReader(FILE)) {
                    GalranoConfig config = GSON.fromJson(reader, GalranoConfig.class);
                    if (config != null) {
                        config.clamp();
                        return config;
                    }
                }
            }
        }
        catch (Exception ignored) {
        }

        GalranoConfig config = new GalranoConfig();
        config.save();
        return config;
    }

    /**
     * Write failures are ignored, so a change still applies in memory even when it cannot be
     * persisted.
     */
    public void save() {
        try {
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                GSON.toJson(this, writer);
            }
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Only load calls this. Chances are forced into 0 to 1, so 1.5 becomes 1.0 and -0.2 becomes
     * 0.0. Drain, multiplier and speed are kept non-negative, and steam intensity stays within 4
     * to 18, so 2 becomes 4 and 30 becomes 18.
     */
    private void clamp() {
        titanEatingLimbChance = Math.max(0.0D, Math.min(1.0D, titanEatingLimbChance));
        normalDamageLimbChance = Math.max(0.0D, Math.min(1.0D, normalDamageLimbChance));
        odmBladeShifterGalranoChance = Math.max(0.0D, Math.min(1.0D, odmBladeShifterGalranoChance));
        headGalranoChance = Math.max(0.0D, Math.min(1.0D, headGalranoChance));
        armoredHeadAutoShiftChance = Math.max(0.0D, Math.min(1.0D, armoredHeadAutoShiftChance));
        shifterLimbShiftStaminaDrain = Math.max(0.0D, shifterLimbShiftStaminaDrain);
        limbDamageMultiplier = Math.max(0.0D, limbDamageMultiplier);
        regenerationSpeed = Math.max(0.0D, regenerationSpeed);
        regenerationSteamIntensity = Math.max(4, Math.min(18, regenerationSteamIntensity));
    }
}
