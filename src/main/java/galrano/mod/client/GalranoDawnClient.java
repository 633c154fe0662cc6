/*
 * Sets up the client side: the regeneration key, a receiver that feeds LimbStatePayloads to
 * ClientLimbState, a tick handler, a HUD overlay, disconnect cleanup and the limb layer for player
 * renderers. Each tick advances the limb easing and the shared effectTicks counter, sends a toggle
 * per key press, latches a blackout while the local head reads zero, plays the heartbeat and eases
 * headDarkness. The HUD callback draws either that darkness or a pulsing red border sized by the
 * damaged part count.
 */
package galrano.mod.client;

import galrano.mod.BodyPart;
import galrano.mod.GalranoDawn;
import galrano.mod.GalranoNetworking;
import galrano.mod.GalranoSounds;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.minecraft.class_1007;
import net.minecraft.class_1299;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class GalranoDawnClient implements ClientModInitializer {
    private static final String KEY_CATEGORY = "key.categories.galrano_dawn";
    public static class_304 TOGGLE_REGENERATION;
    private static float headDarkness;
    private static boolean headBlackoutLatched;
    private static long effectTicks;
    private static long nextHeartbeatTick;
    /**
     * 18 × 9 = 162 ticks between heartbeat starts.
     */
    private static final long HEARTBEAT_LENGTH_TICKS = 18L * 9L;

    @Override
    public void onInitializeClient() {
        TOGGLE_REGENERATION = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.galrano-dawn.toggle_regeneration",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_R,
                KEY_CATEGORY
        ));

        ClientPlayNetworking.registerGlobalReceiver(GalranoNetworking.LimbStatePayload.TYPE, (payload, context) ->
                ClientLimbState.accept(payload));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ClientLimbState.tick();
            effectTicks++;
            // The loop drains every press queued since the last tick, so two quick presses send
            // two toggles. Presses made with no player are consumed without sending.
            while (TOGGLE_REGENERATION.method_1436()) {
                if (client.field_1724 != null) {
                    ClientPlayNetworking.send(new GalranoNetworking.ToggleRegenerationPayload());
                }
            }
            if (client.field_1724 != null) {
                // A lost head reads 0 at once (applyTarget cuts it), so the blackout starts on the
                // tick the server reports the head gone.
                boolean headMissing = ClientLimbState.get(client.field_1724.method_5667(), BodyPart.HEAD, 1.0f)
                        <= 0.01f;
                if (headMissing) {
                    headBlackoutLatched = true;
                } else if (headBlackoutLatched && client.field_1724.method_5805() && !client.field_1724.method_29504()) {
                    // Clear the blackout once the player is alive again with a head.
                    headBlackoutLatched = false;
                }
                // The heartbeat repeats once per length of the sound while any part is damaged.
                if (GalranoDawn.MANAGER.config().soundEffects
                        && ClientLimbState.damagedPartCount(client.field_1724.method_5667()) > 0
                        && effectTicks >= nextHeartbeatTick) {
                    client.field_1724.method_5783(GalranoSounds.HEARTBEAT, 1.0f, 1.0f);
                    // Scheduling against effectTicks stops the beats from overlapping. The first
                    // beat plays as soon as damage appears, because nextHeartbeatTick starts at 0.
                    nextHeartbeatTick = effectTicks + HEARTBEAT_LENGTH_TICKS;
                }
            }
            float target = headBlackoutLatched ? 1.0f : 0.0f;
            // Closes 24% of the gap per tick, so darkness rising from 0 reads 0.24, then about
            // 0.42. It snaps to the target once within 0.01, so the fade-out ends at exactly 0 and
            // the HUD stops drawing.
            headDarkness += (target - headDarkness) * 0.24f;
            if (Math.abs(target - headDarkness) < 0.01f) {
                headDarkness = target;
            }
        });


        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> {
            class_310 minecraft = class_310.method_1551();
            class_746 player = minecraft.field_1724;
            if (player == null) {
                if (headDarkness <= 0.01f) {
                    return;
                }
                int alpha = Math.min(255, (int) (headDarkness * 255.0f));
                // alpha << 24 puts the alpha in the top byte of an ARGB colour whose RGB is zero,
                // giving a black fill. A headDarkness of 0.5 gives alpha 127.
                drawContext.method_25294(0, 0, drawContext.method_51421(), drawContext.method_51443(), alpha << 24);
                return;
            }
            if (headDarkness > 0.01f) {
                int alpha = Math.min(255, (int) (headDarkness * 255.0f));
                drawContext.method_25294(0, 0, drawContext.method_51421(), drawContext.method_51443(), alpha << 24);
                return;
            }
            int damaged = ClientLimbState.damagedPartCount(player.method_5667());
            if (damaged <= 0) {
                return;
            }
            // With two damaged parts, severity is 0.4 and pulse swings from 0.56 to 1.0. Alpha is
            // then (72 + 58) × pulse, from 72 to 130, and the border is 10 + 4 = 14 pixels. Jitter
            // amplitude is 0.9 and rounds to −1, 0 or 1, and darkAlpha is 30. With all five parts
            // damaged, alpha peaks at 217 and the border is 22.
            float severity = Math.min(1.0f, damaged / 5.0f);
            float pulse = 0.78f + 0.22f * (float) Math.sin(effectTicks * 0.24f);
            int alpha = Math.min(235, (int) ((72.0f + severity * 145.0f) * pulse));
            int border = 10 + (int) (severity * 12.0f);
            int jitter = damaged >= 2
                    ? (int) Math.round(Math.sin(effectTicks * 1.7f) * Math.min(2.0f, 0.4f + damaged * 0.25f))
                    : 0;
            // 0x00B40000 sets only the red channel, and the pulsing alpha fills the top byte.
            int red = (alpha << 24) | 0x00B40000;
            int darkAlpha = Math.min(100, (int) (severity * 75.0f));
            int dark = darkAlpha << 24;

            drawContext.method_51448().method_22903();
            // The jitter shift is applied after method_22903, so it covers only the rectangles
            // drawn before method_22909.
            drawContext.method_51448().method_46416(jitter, jitter, 0.0f);
            int w = drawContext.method_51421();
            int h = drawContext.method_51443();
            drawContext.method_25294(0, 0, w, border, red);
            drawContext.method_25294(0, h - border, w, h, red);
            drawContext.method_25294(0, 0, border, h, red);
            drawContext.method_25294(w - border, 0, w, h, red);
            if (darkAlpha > 0) {
                int inner = Math.max(border, 24);
                drawContext.method_25294(inner, inner, w - inner, h - inner, dark);
            }
            drawContext.method_51448().method_22909();
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Resetting effectTicks means nextHeartbeatTick must be reset too, or a schedule left
            // from the old session would hold back the heartbeat in the next one.
            headDarkness = 0.0f;
            headBlackoutLatched = false;
            effectTicks = 0L;
            nextHeartbeatTick = 0L;
            ClientLimbState.clear();
        });

        // Add the limb regrowth layer to player renderers.
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((entityType, renderer, helper, context) -> {
            // Only entity type field_6097 with a class_1007 renderer gets the layer, and that
            // renderer becomes the layer's parent.
            if (entityType == class_1299.field_6097 && renderer instanceof class_1007 playerRenderer) {
                helper.register(new GalranoLimbRenderer(playerRenderer, context.method_32170()));
            }
        });
    }
}
