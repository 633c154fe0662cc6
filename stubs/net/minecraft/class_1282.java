// Stand-in for Minecraft's DamageSource.
package net.minecraft;

/**
 * Lacks the damage type Minecraft's holds.
 */
public class class_1282 {
    private final class_1297 direct;
    private final class_1297 causing;

    public class_1282(class_1297 direct, class_1297 causing) {
        this.direct = direct;
        this.causing = causing;
    }

    public class_1297 method_5529() {
        return causing;
    }

    public class_1297 method_5526() {
        return direct;
    }
}
