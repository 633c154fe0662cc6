// Stand-in for Minecraft's LivingEntity: health, death, effects and attributes.
package net.minecraft;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
    public float health = 20.0F;
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_6880<class_1320>, class_1324> attributes = new HashMap<>();

    public class_1309(class_1937 level, UUID uuid) {
        super(level, uuid);
        attributes.put(class_5134.field_23719, new class_1324(class_5134.field_23719));
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_29504()) return false;
        // Takes the full amount here; Minecraft first applies armor, resistance and a hurt
        // cooldown.
        health = Math.max(0.0F, health - amount);
        // Both damage figures are the raw amount, and blocked is always false.
        for (var listener : ServerLivingEntityEvents.AFTER_DAMAGE.listeners()) listener.afterDamage(this, source, amount, amount, false);
        if (health <= 0.0F) die(source);
        return true;
    }

    @Override
    public void method_5768() {
        if (method_29504()) return;
        health = 0.0F;
        die(new class_1282(null, null));
    }

    private void die(class_1282 source) {
        for (var listener : ServerLivingEntityEvents.AFTER_DEATH.listeners()) listener.afterDeath(this, source);
    }

    public boolean method_29504() {
        return health <= 0.0F;
    }

    @Override
    public boolean method_5805() {
        return !removed && !method_29504();
    }

    public class_1799 method_6047() {
        return class_1799.EMPTY;
    }

    public class_1799 method_6079() {
        return class_1799.EMPTY;
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? method_6047() : method_6079();
    }

    public class_1293 method_6112(class_6880<class_1291> effect) {
        return effects.get(effect);
    }

    /**
     * Replaces any effect of the same kind outright; Minecraft keeps the stronger or longer one.
     */
    public final boolean method_6092(class_1293 effect) {
        effects.put(effect.effect(), effect);
        return true;
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        return effects.remove(effect) != null;
    }

    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attributes.get(attribute);
    }

    @Override
    public void tick() {
        super.tick();
        for (Iterator<class_1293> it = effects.values().iterator(); it.hasNext(); ) {
            if (!it.next().tickDown()) it.remove();
        }
    }
}
