/*
 * Keeps, on the client, the latest limb state the server reported for each player, keyed by UUID
 * in one static map. accept stores each payload's values as targets, tick eases the displayed
 * current values toward them once per client tick, and get blends between ticks for rendering.
 * Lost parts jump to zero instead of shrinking. clear empties the map, and the client calls it on
 * disconnect.
 */
package galrano.mod.client;

import galrano.mod.BodyPart;
import galrano.mod.GalranoNetworking;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ClientLimbState {
    private static final Map<UUID, ClientLimbState> STATES = new HashMap<>();

    /**
     * current is the value shown now and target is the last value received. They differ only while
     * an ease is in progress.
     */
    private final EnumMap<BodyPart, Float> current = new EnumMap<>(BodyPart.class);
    private final EnumMap<BodyPart, Float> target = new EnumMap<>(BodyPart.class);
    private boolean shifter;
    private boolean regenerationEnabled;

    private ClientLimbState(GalranoNetworking.LimbStatePayload payload) {
        putImmediate(BodyPart.HEAD, payload.head());
        putImmediate(BodyPart.LEFT_ARM, payload.leftArm());
        putImmediate(BodyPart.RIGHT_ARM, payload.rightArm());
        putImmediate(BodyPart.LEFT_LEG, payload.leftLeg());
        putImmediate(BodyPart.RIGHT_LEG, payload.rightLeg());
        this.shifter = payload.shifter();
        this.regenerationEnabled = payload.regenerationEnabled();
    }

    private void putImmediate(BodyPart part, float value) {
        current.put(part, value);
        target.put(part, value);
    }

    public static void accept(GalranoNetworking.LimbStatePayload payload) {
        // A player seen for the first time starts with current equal to the payload, so existing
        // damage shows at once instead of easing down from full.
        ClientLimbState state = STATES.computeIfAbsent(payload.playerId(), ignored -> new ClientLimbState(payload));
        state.shifter = payload.shifter();
        state.regenerationEnabled = payload.regenerationEnabled();
        applyTarget(state, BodyPart.HEAD, payload.head());
        applyTarget(state, BodyPart.LEFT_ARM, payload.leftArm());
        applyTarget(state, BodyPart.RIGHT_ARM, payload.rightArm());
        applyTarget(state, BodyPart.LEFT_LEG, payload.leftLeg());
        applyTarget(state, BodyPart.RIGHT_LEG, payload.rightLeg());
    }

    private static void applyTarget(ClientLimbState state, BodyPart part, float value) {
        // Values outside 0–100 are clamped. A part regrowing from 0 keeps current at 0 here, and
        // tick then eases it up, which drives the regrowth animation.
        float clamped = Math.max(0.0f, Math.min(100.0f, value));
        state.target.put(part, clamped);
        if (clamped <= 0.0f) {
            // Cut immediately instead of animating toward zero.
            state.current.put(part, 0.0f);
        }
    }

    /**
     * Blends from current to the value the next tick() eases it to (16% of the gap to target) by
     * partialTick, clamped to 0-1, so one tick's frames lead into the next tick's. For example,
     * current 40, target 60 and partialTick 0.5 give 41.6; at 1 the result is 43.2. An unknown
     * player reads 100.
     */
    public static float get(UUID uuid, BodyPart part, float partialTick) {
        ClientLimbState state = STATES.get(uuid);
        if (state == null) {
            return 100.0f;
        }
        float current = state.current.getOrDefault(part, 100.0f);
        float target = state.target.getOrDefault(part, 100.0f);
        float alpha = Math.max(0.0f, Math.min(1.0f, partialTick));
        return current + (target - current) * 0.16f * alpha;
    }

    public static boolean isShifter(UUID uuid) {
        ClientLimbState state = STATES.get(uuid);
        return state != null && state.shifter;
    }

    /**
     * A part counts while either its current or its target is below 99.99, so a limb still easing
     * back to full stays counted until it arrives.
     */
    public static int damagedPartCount(UUID uuid) {
        ClientLimbState state = STATES.get(uuid);
        if (state == null) {
            return 0;
        }
        int count = 0;
        for (BodyPart part : BodyPart.values()) {
            float current = state.current.getOrDefault(part, 100.0f);
            float target = state.target.getOrDefault(part, 100.0f);
            if (current < 99.99f || target < 99.99f) {
                count++;
            }
        }
        return count;
    }

    public static boolean isRegenerationEnabled(UUID uuid) {
        ClientLimbState state = STATES.get(uuid);
        return state != null && state.regenerationEnabled;
    }

    public static void tick() {
        for (ClientLimbState state : STATES.values()) {
            for (BodyPart part : BodyPart.values()) {
                float current = state.current.getOrDefault(part, 100.0f);
                float target = state.target.getOrDefault(part, 100.0f);

                if (target <= 0.0f) {
                    // Missing parts snap to zero instead of animating.
                    state.current.put(part, 0.0f);
                    continue;
                }

                // Ease partial damage and regrowth toward the target value.
                float next = current + (target - current) * 0.16f;
                if (Math.abs(next - target) < 0.02f) {
                    next = target;
                }
                state.current.put(part, next);
            }
        }
    }

    public static void clear() {
        STATES.clear();
    }
}
