/*
 * Checks that GalranoDawn.MANAGER keeps a disabled part across a server restart, sends limb state
 * on join and drops session state on leave, driving the inherited test server through console
 * commands, joins, leaves and attacks.
 */
package galrano.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import daot.DannysAot;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

class PlayerSessionTest extends GameTest {
    @Test
    void disabledPartIsStillDisabledOnTheNextStart() {
        console("galrano disable " + server.join("Steve").method_7334().getName() + " left_leg");
        server.stop();
        server = new MinecraftServer(world);
        // A new Steve object is looked up after the restart, so the flag must come from saved or
        // manager-held state, not from the old player.
        assertTrue(GalranoDawn.MANAGER.get(server.join("Steve")).isDisabled(BodyPart.LEFT_LEG));
    }

    @Test
    void joinerIsSentEveryonesLimbsAndEveryoneTheJoiners() {
        class_3222 steve = server.join("Steve");
        class_3222 eren = server.join("Eren", "attack");
        // Eren, joining last, must get limb state for exactly both players; Steve's list is only
        // checked to contain Eren, because it began before Eren joined.
        assertEquals(Set.of(steve.method_5667(), eren.method_5667()), limbsFor(eren.receivedPayloads));
        assertTrue(limbsFor(steve.receivedPayloads).contains(eren.method_5667()));
        // A shifter without a preference gets regeneration on.
        assertTrue(GalranoDawn.MANAGER.get(eren).hasRegenerationPreference());
        assertTrue(GalranoDawn.MANAGER.get(eren).isRegenerationEnabled());
    }

    @Test
    void leavingClearsTheSessionState() {
        // The test expects these two chances to make each of its two blade hits disable one part.
        config().headGalranoChance = 0.0;
        config().odmBladeShifterGalranoChance = 1.0;
        class_3222 steve = server.join("Steve");
        steve.method_31548().method_5447(0, new class_1799(DannysAot.BLADE, 1));
        class_3222 eren = server.join("Eren", "attack");
        steve.attack(eren, class_1268.field_5808);
        server.leave(eren);
        eren = server.join("Eren", "attack");
        // The blade's 4-tick window went with the session, so this hit rolls again.
        steve.attack(eren, class_1268.field_5808);
        assertEquals(2, disabledParts(GalranoDawn.MANAGER.get(eren)));
    }

    /**
     * Keeps only LimbStatePayloads and collects their player ids into a set, so repeats count once
     * and order is ignored.
     */
    private static Set<UUID> limbsFor(List<class_8710> payloads) {
        return payloads.stream().filter(p -> p instanceof GalranoNetworking.LimbStatePayload)
                .map(p -> ((GalranoNetworking.LimbStatePayload) p).playerId()).collect(Collectors.toSet());
    }
}
