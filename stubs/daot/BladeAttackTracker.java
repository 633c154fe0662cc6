// Stand-in for the Danny's AOT mod's BladeAttackTracker: queued ODM blade hits, dealt on the next tick.
package daot;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

public final class BladeAttackTracker {
    private static final Queue<Hit> QUEUE = new ConcurrentLinkedQueue<>();
    /** Whether each dealt hit did damage, in order. */
    public static final List<Boolean> RESULTS = new ArrayList<>();

    private BladeAttackTracker() {
    }

    public static void queue(class_3222 attacker, class_1309 target, float damage) {
        QUEUE.add(new Hit(attacker, target, damage));
    }

    public static void tick() {
        for (Hit hit; (hit = QUEUE.poll()) != null; ) {
            class_1309 target = hit.target();
            RESULTS.add(target.method_5643(new class_1282(hit.attacker(), hit.attacker()), hit.damage()));
        }
    }

    private record Hit(class_3222 attacker, class_1309 target, float damage) {
    }
}
