// Stand-in for Minecraft's client (integrated): its player, ticks, HUD frames and what the
// renderers drew.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_746 field_1724;
    public class_1007 playerRenderer;
    public final class_759 itemInHandRenderer = new class_759();
    /** Parts drawn since the last clear, with their Y scale. */
    public final List<Drawn> drawn = new ArrayList<>();
    public final class_4597 buffers = type -> (part, yScale) -> drawn.add(new Drawn(part, yScale));
    public BufferedImage lastHud;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void connect(class_3222 player) {
        field_1724 = new class_746(player);
        playerRenderer = new class_1007(new class_5617.class_5618(new class_5599()));
    }

    public void disconnect() {
        for (ClientPlayConnectionEvents.Disconnect c : ClientPlayConnectionEvents.DISCONNECT.listeners()) {
            c.onPlayDisconnect(new class_634(), this);
        }
        field_1724 = null;
    }

    public void tick() {
        field_1724.field_6012++;
        for (ClientTickEvents.EndTick c : ClientTickEvents.END_CLIENT_TICK.listeners()) c.onEndTick(this);
    }

    /** One frame of the HUD; frames are drawn apart from ticks, as the game does. */
    public BufferedImage renderHud() {
        BufferedImage image = new BufferedImage(427, 240, BufferedImage.TYPE_INT_RGB);
        class_332 graphics = new class_332(image);
        // The world behind the HUD: plain sky.
        graphics.method_25294(0, 0, image.getWidth(), image.getHeight(), 0xFF78A7FF);
        for (HudRenderCallback c : HudRenderCallback.EVENT.listeners()) c.onHudRender(graphics, new class_9779() { });
        return lastHud = image;
    }

    /** Draws the player's model, then the first-person hands, as one frame. */
    public List<Drawn> renderPlayer(class_742 player, float partialTick) {
        drawn.clear();
        playerRenderer.render(player, partialTick, new class_4587(), buffers, 0xF000F0);
        itemInHandRenderer.renderHands(player, partialTick, new class_4587(), buffers, 0xF000F0);
        return List.copyOf(drawn);
    }

    public void screenshot(Path file) throws IOException {
        ImageIO.write(lastHud, "png", file.toFile());
    }

    public record Drawn(String part, float yScale) {
    }
}
