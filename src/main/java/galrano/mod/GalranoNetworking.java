/*
 * Defines the two custom packets and moves limb state between server and clients. registerCommon
 * must run first: it registers the server-to-client LimbStatePayload and the client-to-server
 * ToggleRegenerationPayload with their codecs, and installs the server receiver for toggles. send
 * reads the target's LimbData from GalranoDawn.MANAGER and its shifter flag, then packs both into
 * one LimbStatePayload for a single recipient. broadcast calls send for every player in the target
 * server's list.
 */
package galrano.mod;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class GalranoNetworking {
    private GalranoNetworking() {
    }

    public static void registerCommon() {
        PayloadTypeRegistry.playS2C().register(LimbStatePayload.TYPE, LimbStatePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ToggleRegenerationPayload.TYPE, ToggleRegenerationPayload.CODEC);

        // The receiver hands the toggle to context.server().execute, so toggleRegeneration runs on
        // the server thread rather than the network thread. The payload carries no data, so the
        // player to toggle comes from the context.
        ServerPlayNetworking.registerGlobalReceiver(ToggleRegenerationPayload.TYPE, (payload, context) ->
                context.server().execute(() -> GalranoDawn.MANAGER.toggleRegeneration(context.player())));
    }

    /**
     * Each of the five integrity values is narrowed from double to float for the wire. The payload
     * is keyed by the target's UUID, so one recipient can track many players at once.
     */
    public static void send(class_3222 recipient, class_3222 target) {
        LimbData data = GalranoDawn.MANAGER.get(target);
        boolean shifter = DannysAotCompat.isTitanShifter(target);
        ServerPlayNetworking.send(recipient, new LimbStatePayload(
                target.method_5667(),
                (float) data.get(BodyPart.HEAD),
                (float) data.get(BodyPart.LEFT_ARM),
                (float) data.get(BodyPart.RIGHT_ARM),
                (float) data.get(BodyPart.LEFT_LEG),
                (float) data.get(BodyPart.RIGHT_LEG),
                shifter,
                data.isRegenerationEnabled()
        ));
    }

    public static void broadcast(class_3222 target) {
        // Each listed player gets its own packet, and every send call reads the target's data
        // afresh.
        for (class_3222 player : target.field_13995.method_3760().method_14571()) {
            send(player, target);
        }
    }

    public record LimbStatePayload(UUID playerId,
                                   float head,
                                   float leftArm,
                                   float rightArm,
                                   float leftLeg,
                                   float rightLeg,
                                   boolean shifter,
                                   boolean regenerationEnabled) implements class_8710 {
        public static final class_8710.class_9154<LimbStatePayload> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("galrano-dawn", "limb_state"));
        /**
         * The read order in decode must match the write order in encode exactly: the UUID, then
         * the floats for head, left arm, right arm, left leg and right leg, then shifter and
         * regenerationEnabled. Adding or moving a field means changing both sides.
         */
        public static final class_9139<class_9129, LimbStatePayload> CODEC = new class_9139<>() {
            @Override
            public void encode(class_9129 buf, LimbStatePayload payload) {
                buf.method_10797(payload.playerId);
                buf.method_52941(payload.head);
                buf.method_52941(payload.leftArm);
                buf.method_52941(payload.rightArm);
                buf.method_52941(payload.leftLeg);
                buf.method_52941(payload.rightLeg);
                buf.method_52964(payload.shifter);
                buf.method_52964(payload.regenerationEnabled);
            }

            @Override
            public LimbStatePayload decode(class_9129 buf) {
                return new LimbStatePayload(buf.method_10790(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                        buf.readFloat(), buf.readFloat(), buf.readBoolean(), buf.readBoolean());
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * An empty marker packet: encode writes nothing and decode builds a fresh instance, so the
     * packet's arrival is itself the request to flip the sender's regeneration setting.
     */
    public record ToggleRegenerationPayload() implements class_8710 {
        public static final class_8710.class_9154<ToggleRegenerationPayload> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("galrano-dawn", "toggle_regeneration"));
        public static final class_9139<class_9129, ToggleRegenerationPayload> CODEC =
                new class_9139<>() {
                    @Override
                    public void encode(class_9129 buf, ToggleRegenerationPayload payload) {
                    }

                    @Override
                    public ToggleRegenerationPayload decode(class_9129 buf) {
                        return new ToggleRegenerationPayload();
                    }
                };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }
}
