/*
 * Decides whether a hit on a titan shifter should disable one of its body parts. The hit qualifies
 * only when the victim is a class_3222 that DannysAotCompat treats as a shifter, and the source's
 * method_5526 result is a different class_3222 holding an ODM blade in either of the stacks
 * returned by method_6047 or method_6079. A qualifying hit first rolls for the head. If that roll
 * fails, it rolls for a limb and picks one uniformly among the limbs still attached. At most one
 * part is disabled per call, and any throwable is swallowed.
 */
package galrano.mod;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

public final class BladeHitHandler {
    private BladeHitHandler() {
    }

    public static void handle(class_1309 entity, class_1282 source) {
        try {
            if (entity instanceof class_3222 shifter
            && DannysAotCompat.isTitanShifter(shifter)
            && source != null
            && source.method_5526() instanceof class_3222 attacker
                    && attacker != shifter
            && (DannysAotCompat.isOdmBlade(attacker.method_6047()) || DannysAotCompat.isOdmBlade(attacker.method_6079()))) {
                GalranoManager manager = GalranoDawn.MANAGER;
                if (manager == null || !manager.config().enabled) {
                    return;
                }
                // The head roll happens only while the head is attached; once it is disabled,
                // every qualifying hit goes straight to the limb roll. A draw at or below
                // headGalranoChance disables the head and ends the call.
                LimbData data = manager.get(shifter);
                if (!data.isDisabled(BodyPart.HEAD)
                && ThreadLocalRandom.current().nextDouble() <= manager.config().headGalranoChance) {
                    manager.disablePart(shifter, BodyPart.HEAD, true);
                    return;
                }

                // A draw above odmBladeShifterGalranoChance ends the call, so with 0.10 only about
                // one qualifying hit in ten reaches limb selection.
                if (ThreadLocalRandom.current().nextDouble() > manager.config().odmBladeShifterGalranoChance) {
                    return;
                }

                BodyPart[] parts = {
                        BodyPart.LEFT_ARM,
                        BodyPart.RIGHT_ARM,
                        BodyPart.LEFT_LEG,
                        BodyPart.RIGHT_LEG
                };
                int available = 0;
                for (BodyPart part : parts) {
                    if (!data.isDisabled(part)) {
                        available++;
                    }
                }

                // This guard is required because nextInt(0) throws, which happens when all four
                // limbs are already disabled.
                if (available == 0) {
                    return;
                }

                // Pick one of the limbs that is still attached, uniformly at random.
                int index = ThreadLocalRandom.current().nextInt(available);
                // Trace with LEFT_ARM disabled, available 3 and index 1: LEFT_ARM is skipped,
                // RIGHT_ARM compares 1 and leaves index at 0, and LEFT_LEG compares 0 and is
                // disabled.
                for (BodyPart part : parts) {
                    if (!data.isDisabled(part)) {
                        if (index-- == 0) {
                            manager.disablePart(shifter, part, true);
                            return;
                        }
                    }
                }
            }
        }
        catch (Throwable ignored) {
        }
    }
}
