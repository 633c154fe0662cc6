/*
 * Checks the client side of the limb system on a server with a joined client. It covers limb
 * values mirrored into ClientLimbState and eased between ticks, the regeneration key's round trip,
 * the HUD tint and blackout read from rendered pixels, and which model parts renderPlayer lists
 * and at what length. It also checks the heartbeat sound's timing. Each test starts from
 * GameTest's new server and default config, drives it with console commands and tick counts, and
 * reads the client through class_310.method_1551().
 */
package galrano.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import daot.DannysAot;

import galrano.mod.client.ClientLimbState;
import galrano.mod.client.GalranoDawnClient;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1664;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;

class ClientTest extends GameTest {
    /**
     * Plain HUD colour at the sampled centre pixel (200, 120) while nothing is wrong; every getRGB
     * result is masked with 0xFFFFFF so the alpha byte takes no part in the comparisons.
     */
    private static final int SKY = 0x78A7FF;
    private final class_310 client = class_310.method_1551();

    /**
     * Reads the client's copy of a part at partial tick 0.0, the first frame of the current tick;
     * the other reads pass 1.0 for the tick's last frame.
     */
    private float clientLimb(class_3222 player, BodyPart part) {
        return ClientLimbState.get(player.method_5667(), part, 0.0f);
    }

    /**
     * Names of the parts renderPlayer reports for the local player at partial tick 1.0, with each
     * entry's length dropped.
     */
    private List<String> drawnParts() {
        return client.renderPlayer(client.field_1724, 1.0f).stream().map(class_310.Drawn::part).toList();
    }

    @Test
    void limbStateReachesTheClientAndEasesIn() {
        class_3222 alex = server.join("Alex");
        GalranoDawn.MANAGER.get(alex).set(BodyPart.LEFT_LEG, 40.0);
        // Alex's value is set before the client joins, so it reaches the client with its first
        // payloads rather than as a later change.
        class_3222 steve = server.joinWithClient("Steve");
        // The first payload shows at once.
        assertEquals(40.0f, clientLimb(alex, BodyPart.LEFT_LEG));
        console("galrano disable Steve right_arm");
        assertEquals(0.0f, clientLimb(steve, BodyPart.RIGHT_ARM));
        console("galrano restore Steve right_arm");
        assertEquals(0.0f, clientLimb(steve, BodyPart.RIGHT_ARM));
        // The restore set the part to 100 on the server, yet the client still reads 0 until a tick
        // passes and then 16 at that tick's start, so the shown value climbs instead of jumping.
        tick(1);
        assertEquals(16.0f, clientLimb(steve, BodyPart.RIGHT_ARM), 1e-4);
        // A tick's last frame leads into the next tick's first, with no jump back.
        float lastFrame = ClientLimbState.get(steve.method_5667(), BodyPart.RIGHT_ARM, 1.0f);
        tick(1);
        assertEquals(lastFrame, clientLimb(steve, BodyPart.RIGHT_ARM), 1e-4);
        // Sixty more ticks are enough for the eased value to settle on exactly 100 rather than
        // only approach it.
        tick(60);
        assertEquals(100.0f, clientLimb(steve, BodyPart.RIGHT_ARM));
    }

    @Test
    void regenerationKeyTogglesOnTheServer() {
        // The "attack" argument makes Eren a shifter, for whom the toggle turns regeneration off;
        // a non-shifter's toggle behaves differently, as GalranoCommandsTest shows.
        class_3222 eren = server.joinWithClient("Eren", "attack");
        GalranoDawnClient.TOGGLE_REGENERATION.press();
        // After two ticks all three ends agree: the server's LimbData, the chat message and the
        // client's ClientLimbState.
        tick(2);
        assertFalse(GalranoDawn.MANAGER.get(eren).isRegenerationEnabled());
        assertTrue(eren.messages.contains("Titan Regeneration: OFF"));
        assertFalse(ClientLimbState.isRegenerationEnabled(eren.method_5667()));
    }

    @Test
    void hudShowsDamageAndABlackoutUntilAliveWithAHead() {
        class_3222 steve = server.joinWithClient("Steve");
        tick(1);
        assertEquals(SKY, client.renderHud().getRGB(200, 120) & 0xFFFFFF);
        console("galrano disable Steve left_leg");
        tick(1);
        BufferedImage hud = client.renderHud();
        // With one leg gone, corner pixel (2, 2) must have more red than blue, and the centre
        // pixel's blue channel must fall below the sky's.
        int edge = hud.getRGB(2, 2);
        assertTrue((edge >> 16 & 0xFF) > (edge & 0xFF), "red border");
        assertTrue((hud.getRGB(200, 120) & 0xFF) < (SKY & 0xFF), "dark fill");

        // Losing the head kills the player (see DannysAotTest), so restoring the head alone leaves
        // the centre black; colour returns only after a respawn and 30 ticks.
        console("galrano disable Steve head");
        tick(30);
        assertEquals(0, client.renderHud().getRGB(200, 120) & 0xFFFFFF);
        console("galrano restore Steve head");
        tick(30);
        assertEquals(0, client.renderHud().getRGB(200, 120) & 0xFFFFFF);
        steve.respawn();
        tick(30);
        assertTrue((client.renderHud().getRGB(200, 120) & 0xFF) > 0);
    }

    @Test
    void missingPartsAreMaskedWithTheirOverlay() {
        server.joinWithClient("Steve");
        console("galrano disable Steve left_arm");
        List<String> drawn = drawnParts();
        // The arm and its sleeve layer both vanish for the missing left arm, while the right arm
        // and sleeve stay.
        assertFalse(drawn.contains("left_arm") || drawn.contains("left_sleeve"));
        assertTrue(drawn.contains("right_arm") && drawn.contains("right_sleeve"));
        // A sleeve turned off in the skin settings stays off on a whole arm.
        client.field_1724.hiddenModelParts.add(class_1664.field_7570);
        drawn = drawnParts();
        assertTrue(drawn.contains("right_arm"));
        assertFalse(drawn.contains("right_sleeve"));
    }

    @Test
    void partlyRegrownPartsAreDrawnShortened() {
        class_3222 steve = server.joinWithClient("Steve");
        // The value is set straight on the server's LimbData and then broadcast explicitly before
        // the client is read; the 60 ticks below let the eased values settle, as in the first
        // test.
        GalranoDawn.MANAGER.get(steve).set(BodyPart.LEFT_ARM, 50.0);
        GalranoNetworking.broadcast(steve);
        console("galrano disable Steve right_leg");
        tick(60);
        List<class_310.Drawn> drawn = client.renderPlayer(client.field_1724, 1.0f);
        // A part at 50 is drawn at length 0.5, arm and sleeve alike, while the whole right arm
        // appears exactly once at length 1.0.
        assertTrue(drawn.contains(new class_310.Drawn("left_arm", 0.5f)));
        assertTrue(drawn.contains(new class_310.Drawn("left_sleeve", 0.5f)));
        assertEquals(List.of(new class_310.Drawn("right_arm", 1.0f)), drawn.stream().filter(d -> d.part().equals("right_arm")).toList());
        // The right leg, at 0, is left out entirely rather than drawn at length 0.
        assertFalse(drawnParts().contains("right_leg"));
    }

    @Test
    void missingArmIsNotDrawnInFirstPersonWithItsItem() {
        class_3222 steve = server.joinWithClient("Steve");
        steve.method_31548().method_5447(0, new class_1799(DannysAot.BLADE, 1));
        // First-person entries carry hand, count and item id, so the blade in slot 0 shows up as
        // the right hand's item.
        assertTrue(drawnParts().contains("first_person_right_item 1 dannys-aot:blade"));
        console("galrano disable Steve right_arm");
        List<String> drawn = drawnParts();
        // Once the right arm is gone, every first-person right entry disappears, including the
        // item, while the left arm is still drawn.
        assertFalse(drawn.stream().anyMatch(part -> part.startsWith("first_person_right")));
        assertTrue(drawn.contains("first_person_left_arm"));
    }

    @Test
    void leavingTheWorldResetsTheClient() {
        class_3222 steve = server.joinWithClient("Steve");
        UUID id = steve.method_5667();
        console("galrano disable Steve head");
        tick(30);
        server.leave(steve);
        // After leaving, the head reads 100 even at partial tick 1.0 and the HUD is back to sky,
        // so neither limb values nor the blackout outlive the world.
        assertEquals(100.0f, ClientLimbState.get(id, BodyPart.HEAD, 1.0f));
        assertEquals(SKY, client.renderHud().getRGB(200, 120) & 0xFFFFFF);
    }

    @Test
    void heartbeatPlaysOncePerItsLengthWhileDamaged() {
        // Sound is switched on in the shared config; GameTest puts the default back before the
        // next test.
        config().soundEffects = true;
        server.joinWithClient("Steve");
        class_746 local = client.field_1724;
        tick(200);
        assertTrue(local.playedSounds.isEmpty());
        console("galrano disable Steve left_leg");
        tick(1);
        assertEquals(List.of(GalranoSounds.HEARTBEAT), local.playedSounds);
        // The first heartbeat plays on the first tick after the leg goes; the second comes 162
        // ticks later, not 161, which is the length the test name refers to.
        tick(161);
        assertEquals(1, local.playedSounds.size());
        tick(1);
        assertEquals(2, local.playedSounds.size());

        // With sound effects off, 400 more ticks with the leg still gone add no sound.
        config().soundEffects = false;
        tick(400);
        assertEquals(2, local.playedSounds.size());
    }
}
