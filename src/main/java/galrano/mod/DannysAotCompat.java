/*
 * Links to an optional mod whose classes live under the daot package, without a compile-time
 * dependency, using reflection and registry lookups. initialize must run first: it sets present
 * once and caches two reflective methods. Every other public method except isDannyTitan returns
 * false or does nothing while present is false. Shifter checks look at command tags before falling
 * back to the cached bloodline methods. Blades, sounds and particles are matched by registry id,
 * and stamina drain and forced shifting resolve their classes on each call. Reflection failures
 * are swallowed and reported as false or no effect.
 */
package galrano.mod;

import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2396;
import net.minecraft.class_2400;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public final class DannysAotCompat {
    private static final String BLOODLINE_DATA = "daot.BloodlineData";
    private static final String NAPE_STEAM_ID = "dannys-aot:nape_steam";
    private static final class_2960 BLADE_ID = class_2960.method_60655("dannys-aot", "blade");
    /**
     * Any one of these tags in method_5752 marks a player as a shifter without any reflection.
     */
    private static final String[] SHIFTER_TAGS = {
            "attack", "armored", "colossal", "beast", "female", "warhammer",
            "founder", "triple_t", "ogre_shifter", "jaw", "cart"
    };

    /**
     * These stay null if the method lookup fails while present is still true; isTitanShifter then
     * relies on tags alone.
     */
    private static Method bloodlineGet;
    private static Method bloodlineGetPower;
    private static boolean initialized;
    private static boolean present;

    private DannysAotCompat() {
    }

    /**
     * The initialized flag is set before the lookup, so a failed lookup is never retried on later
     * calls.
     */
    public static void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;

        try {
            Class<?> dataClass = Class.forName(BLOODLINE_DATA);
            present = true;
            // A missing method is not treated as absence of the mod: present has already been set
            // to true at this point.
            try {
                bloodlineGet = dataClass.getMethod("get", class_3218.class);
                bloodlineGetPower = dataClass.getMethod("getPower", UUID.class);
            }
            catch (Throwable ignored) {
            }
            GalranoDawn.LOGGER.info("Danny's AOT compatibility enabled.");
        }
        catch (Throwable ignored) {
            present = false;
            GalranoDawn.LOGGER.info("Danny's AOT not detected; compatibility is dormant.");
        }
    }

    public static boolean isPresent() {
        return present;
    }

    public static boolean isTitanShifter(class_3222 player) {
        if (!present || player == null) {
            return false;
        }

        for (String tag : SHIFTER_TAGS) {
            if (player.method_5752().contains(tag)) {
                return true;
            }
        }

        if (bloodlineGet == null || bloodlineGetPower == null) {
            return false;
        }

        try {
            // get is invoked statically with the player's method_51469 result. getPower is then
            // called on the returned object with the player's method_5667 UUID, and any non-null
            // power counts as a shifter.
            Object data = bloodlineGet.invoke(null, player.method_51469());
            Object power = bloodlineGetPower.invoke(data, player.method_5667());
            return power != null;
        }
        catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Matches by class name alone and does not consult present: the name must start with "daot."
     * and contain "titan" in any letter case.
     */
    public static boolean isDannyTitan(class_1297 entity) {
        if (entity == null) {
            return false;
        }

        String name = entity.getClass().getName();
        return name.startsWith("daot.") && name.toLowerCase().contains("titan");
    }

    public static void playDannySound(class_3218 level, class_3222 player, String id, float volume, float pitch) {
        if (!present || level == null || player == null) {
            return;
        }

        // Returns silently when the id does not parse to a key or no sound is registered under it.
        class_2960 key = class_2960.method_12829(id);
        if (key == null) {
            return;
        }

        class_3414 sound = class_7923.field_41172.method_17966(key).orElse(null);
        if (sound != null) {
            player.method_5783(sound, volume, pitch);
        }
    }

    public static void spawnHumanNapeSteam(class_3218 level, double x, double y, double z, float progress) {
        spawnHumanNapeSteam(level, x, y, z, progress, 1);
    }

    public static void spawnHumanNapeSteam(class_3218 level, double x, double y, double z, float progress, int amount) {
        if (!present || level == null) {
            return;
        }

        class_2400 nape = findSimpleParticle(NAPE_STEAM_ID);
        if (nape == null) {
            return;
        }

        ThreadLocalRandom random = ThreadLocalRandom.current();
        // The spawn point is jittered by up to 0.025 on each horizontal axis and between -0.012
        // and 0.025 vertically. The count is raised to at least 1. At progress 1 the second value
        // after the count becomes 0.020 and the last becomes 0.0023, against 0.012 and 0.0015 at
        // progress 0.
        double ox = random.nextDouble(-0.025D, 0.025D);
        double oy = random.nextDouble(-0.012D, 0.025D);
        double oz = random.nextDouble(-0.025D, 0.025D);
        level.method_14199(nape, x + ox, y + oy, z + oz, Math.max(1, amount), 0.008D, 0.012D + progress * 0.008D, 0.008D, 0.0015D + progress * 0.0008D);
    }

    public static boolean isOdmBlade(class_1799 stack) {
        // Empty stacks are rejected before the item's registry id is compared with BLADE_ID.
        if (!present || stack == null || stack.method_7960()) {
            return false;
        }

        return BLADE_ID.equals(class_7923.field_41178.method_10221(stack.method_7909()));
    }

    public static boolean isArmoredShifter(class_3222 player) {
        // Checks the tag alone, with no bloodline fallback.
        return present && player != null && player.method_5752().contains("armored");
    }

    /**
     * Non-positive amounts are skipped. The networking class is looked up on every call without
     * being initialized, and any failure leaves stamina untouched.
     */
    public static void drainDannyStamina(UUID playerId, float amount) {
        if (!present || amount <= 0.0F) {
            return;
        }

        try {
            Class<?> networking = Class.forName("daot.network.ModNetworking", false, DannysAotCompat.class.getClassLoader());
            Method drain = networking.getMethod("drainStamina", UUID.class, float.class);
            drain.invoke(null, playerId, amount);
        }
        catch (Throwable ignored) {
        }
    }

    public static boolean forceHumanToTitanShift(class_3222 player) {
        if (!present || player == null) {
            return false;
        }

        // forceShiftPlayer is tried first; if that fails, the no-argument onTitanShiftKeyPressed
        // is tried, which receives no player. A true result only means one reflective call
        // returned without throwing.
        try {
            Class<?> networking = Class.forName("daot.network.ModNetworking", false, DannysAotCompat.class.getClassLoader());
            Method method = networking.getMethod("forceShiftPlayer", class_3222.class);
            method.invoke(null, player);
            return true;
        }
        catch (Throwable ignored) {
            try {
                Class<?> handler = Class.forName("daot.TitanShiftHandler", false, DannysAotCompat.class.getClassLoader());
                Method method = handler.getMethod("onTitanShiftKeyPressed");
                method.invoke(null);
                return true;
            }
            catch (Throwable ignoredAgain) {
                return false;
            }
        }
    }

    private static class_2400 findSimpleParticle(String id) {
        class_2960 key = class_2960.method_12829(id);
        if (key == null) {
            return null;
        }

        class_2396<?> type = class_7923.field_41180.method_17966(key).orElse(null);
        // Returns null unless the registered type is a class_2400, so particle types of other
        // kinds are ignored.
        return type instanceof class_2400 simple ? simple : null;
    }
}
