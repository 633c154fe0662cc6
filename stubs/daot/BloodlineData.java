// Stand-in for the Danny's AOT mod's BloodlineData: the titan power of each player, saved with the world.
package daot;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

public class BloodlineData extends class_18 {
    private final Map<UUID, String> powers = new HashMap<>();

    public static BloodlineData get(class_3218 level) {
        return level.server.method_30002().method_17983().method_17924(
                new class_18.class_8645<>(BloodlineData::new, BloodlineData::load, null), "daot_bloodlines");
    }

    public String getPower(UUID player) {
        return powers.get(player);
    }

    public void setPower(UUID player, String power) {
        powers.put(player, power);
        method_80();
    }

    private static BloodlineData load(class_2487 tag, class_7225.class_7874 registries) {
        BloodlineData data = new BloodlineData();
        for (String key : tag.method_10541()) {
            tag.method_10562(key).method_10541().forEach(power -> data.powers.put(UUID.fromString(key), power));
        }
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        powers.forEach((player, power) -> {
            class_2487 entry = new class_2487();
            entry.method_10556(power, true);
            tag.method_10566(player.toString(), entry);
        });
        return tag;
    }
}
