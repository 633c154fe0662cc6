// Stand-in for the Danny's AOT mod's Armored Titan, the titan an armored shifter becomes.
package daot;

import java.util.UUID;

import net.minecraft.class_1588;
import net.minecraft.class_3222;

public class ArmoredTitanEntity extends class_1588 {
    private final UUID shifter;
    public int lastAbility;

    public ArmoredTitanEntity(class_3222 shifter) {
        super(shifter.level);
        this.shifter = shifter.method_5667();
        x = shifter.x;
        y = shifter.y;
        z = shifter.z;
    }

    public UUID getShifterUUID() {
        return shifter;
    }

    public void triggerAbility(int move) {
        lastAbility = move;
    }
}
