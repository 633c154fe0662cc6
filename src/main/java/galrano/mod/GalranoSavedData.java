/*
 * Keeps every player's LimbData in a world's saved data under the name "galrano_dawn", keyed by
 * UUID. get fetches the instance, passing the constructor and load as factories. method_75 writes
 * each entry as a compound named by its UUID string inside "players", and load reads that layout
 * back.
 */
package galrano.mod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

public final class GalranoSavedData extends class_18 {
    private static final String DATA_NAME = "galrano_dawn";
    private final Map<UUID, LimbData> players = new HashMap<>();

    public LimbData getOrCreate(UUID uuid) {
        return players.computeIfAbsent(uuid, ignored -> new LimbData());
    }

    public LimbData get(UUID uuid) {
        return players.get(uuid);
    }

    public void remove(UUID uuid) {
        // method_80 is called only when an entry existed, so removing an unknown UUID changes
        // nothing.
        if (players.remove(uuid) != null) {
            method_80();
        }
    }

    public Map<UUID, LimbData> snapshot() {
        // Map.copyOf makes an immutable copy of the map, but the LimbData values are the same
        // objects, so changes made through them still reach this data.
        return Map.copyOf(players);
    }

    public static GalranoSavedData get(class_3218 overworld) {
        return overworld.method_17983().method_17924(new class_18.class_8645<>(
                GalranoSavedData::new,
                GalranoSavedData::load,
                null
        ), DATA_NAME);
    }

    public static GalranoSavedData load(class_2487 tag, class_7225.class_7874 provider) {
        GalranoSavedData data = new GalranoSavedData();
        class_2487 players = tag.method_10562("players");
        // A key that UUID.fromString rejects is dropped while the remaining entries still load, so
        // one bad entry does not lose the others.
        for (String key : players.method_10541()) {
            try {
                data.players.put(UUID.fromString(key), LimbData.load(players.method_10562(key)));
            } catch (IllegalArgumentException ignored) {
                // Skip entries whose key is not a valid UUID.
            }
        }
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 provider) {
        class_2487 playersTag = new class_2487();
        for (Map.Entry<UUID, LimbData> entry : players.entrySet()) {
            playersTag.method_10566(entry.getKey().toString(), entry.getValue().save());
        }
        tag.method_10566("players", playersTag);
        return tag;
    }

    public static String name() {
        return DATA_NAME;
    }

}
