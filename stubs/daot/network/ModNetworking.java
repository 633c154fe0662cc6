// Stand-in for the Danny's AOT mod's ModNetworking: stamina and the titan shift.
package daot.network;

import daot.ArmoredTitanEntity;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class ModNetworking {
    private static final Map<UUID, Float> STAMINA = new ConcurrentHashMap<>();
    public static final Set<UUID> SHIFTED = ConcurrentHashMap.newKeySet();

    private ModNetworking() {
    }

    public static float stamina(UUID player) {
        return STAMINA.getOrDefault(player, 100.0F);
    }

    public static void drainStamina(UUID player, float amount) {
        STAMINA.put(player, Math.max(0.0F, stamina(player) - amount));
    }

    /** The shift key's packet. */
    public static void handleTitanShift(class_3222 player, class_3218 level) {
        shift(player, level);
    }

    /** Shifts without the key, as the mod does for scripted shifts. */
    public static void forceShiftPlayer(class_3222 player) {
        shift(player, player.method_51469());
    }

    private static void shift(class_3222 player, class_3218 level) {
        SHIFTED.add(player.method_5667());
        if (player.method_5752().contains("armored")) level.entities.add(new ArmoredTitanEntity(player));
    }
}
