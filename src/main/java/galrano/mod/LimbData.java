/*
 * Holds one player's limb state: an integrity value from 0 to 100 for each BodyPart, starting at
 * 100, plus a regeneration accumulator and an on/off regeneration choice. save writes all of these
 * to a compound tag and load restores them, sending stored integrity through set so the values are
 * clamped again.
 */
package galrano.mod;

import java.util.EnumMap;

import net.minecraft.class_2487;

public final class LimbData {
    private final EnumMap<BodyPart, Double> integrity = new EnumMap<>(BodyPart.class);
    private double regenAccumulator;
    private boolean regenerationEnabled = true;
    private boolean regenerationPreferenceSet;

    public LimbData() {
        for (BodyPart part : BodyPart.values()) {
            integrity.put(part, 100.0);
        }
    }

    public double get(BodyPart part) {
        return integrity.getOrDefault(part, 100.0);
    }

    /**
     * Clamps to 0–100 and reports whether the stored value moved by more than 0.0001. For example,
     * setting 120 on an intact part stores 100 and returns false, while setting 30 on an intact
     * part returns true.
     */
    public boolean set(BodyPart part, double value) {
        double old = get(part);
        double next = Math.max(0.0, Math.min(100.0, value));
        integrity.put(part, next);
        return Math.abs(old - next) > 0.0001;
    }

    public boolean isDisabled(BodyPart part) {
        return get(part) <= 0.0001;
    }

    public double percent(BodyPart part) {
        return get(part) / 100.0;
    }

    public double getRegenAccumulator() {
        return regenAccumulator;
    }

    public void setRegenAccumulator(double value) {
        regenAccumulator = Math.max(0.0, value);
    }

    public boolean isRegenerationEnabled() {
        return regenerationEnabled;
    }

    public void setRegenerationEnabled(boolean enabled) {
        // Records that the player chose explicitly, so hasRegenerationPreference can tell a chosen
        // true from the default true.
        regenerationEnabled = enabled;
        regenerationPreferenceSet = true;
    }

    public boolean hasRegenerationPreference() {
        return regenerationPreferenceSet;
    }

    public class_2487 save() {
        class_2487 tag = new class_2487();
        for (BodyPart part : BodyPart.values()) {
            tag.method_10549(part.id(), get(part));
        }
        tag.method_10549("regen_accumulator", regenAccumulator);
        tag.method_10556("regen_enabled", regenerationEnabled);
        tag.method_10556("regen_preference_set", regenerationPreferenceSet);
        return tag;
    }

    public static LimbData load(class_2487 tag) {
        LimbData data = new LimbData();
        for (BodyPart part : BodyPart.values()) {
            // Only keys present in the tag overwrite the defaults, so a part missing from the
            // stored data stays at 100.
            if (tag.method_10545(part.id())) {
                data.set(part, tag.method_10574(part.id()));
            }
        }
        if (tag.method_10545("regen_accumulator")) {
            data.regenAccumulator = Math.max(0.0, tag.method_10574("regen_accumulator"));
        }
        if (tag.method_10545("regen_enabled")) {
            data.regenerationEnabled = tag.method_10577("regen_enabled");
        }
        // The flag is true only when the key exists and holds true. load assigns
        // regenerationEnabled directly, which leaves this flag as it was stored.
        data.regenerationPreferenceSet = tag.method_10545("regen_preference_set")
                && tag.method_10577("regen_preference_set");
        return data;
    }
}
