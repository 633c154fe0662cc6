// Stand-in for Minecraft's PlayerModel: the humanoid parts plus sleeves and pants.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_591<T extends class_1309> extends class_572<T> {
    public final class_630 field_3486 = new class_630("right_sleeve");
    public final class_630 field_3484 = new class_630("left_sleeve");
    public final class_630 field_3479 = new class_630("right_pants");
    public final class_630 field_3482 = new class_630("left_pants");

    @Override
    public List<class_630> parts() {
        List<class_630> parts = new ArrayList<>(super.parts());
        // This stub declares no jacket part, unlike Minecraft's PlayerModel.
        parts.addAll(List.of(field_3486, field_3484, field_3479, field_3482));
        return parts;
    }
}
