// Stand-in for Fabric API's ClientPlayNetworking, for the integrated client.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static void send(class_8710 payload) {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) throw new IllegalStateException("Cannot send a payload while not in game");
        // Runs the server handler at once on this thread; Fabric API sends a packet, handled later
        // on the server thread.
        ServerPlayNetworking.receive(player.serverPlayer, PayloadTypeRegistry.toServer(payload));
    }

    /** A payload from the server arrives. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        class_310 client = class_310.method_1551();
        if (handler != null) handler.receive(payload, new Context(client, client.field_1724, ClientPlayNetworking::send));
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client, class_746 player, PacketSender responseSender) {
    }
}
