/*
 * Checks the server-side effects of missing parts on joined players. A missing arm blocks its own
 * hand, shifters and forced regeneration regrow parts with steam and an action-bar line, and each
 * missing leg lowers the movement attribute. Status effects follow the missing parts, death
 * restores parts only with preserveOnDeath off, and a level change sends the limb payload again.
 */
package galrano.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

class GameplayTest extends GameTest {
    @Test
    void aMissingArmStopsItsHandOnly() {
        class_3222 steve = server.join("Steve");
        class_3222 alex = server.join("Alex");
        console("galrano disable Steve right_arm");
        // With the right arm gone, all four actions with class_1268.field_5808 fail and Alex keeps
        // full health, while the same four with class_1268.field_5810 succeed.
        assertFalse(steve.useItem(class_1268.field_5808));
        assertFalse(steve.useBlock(class_1268.field_5808));
        assertFalse(steve.attack(alex, class_1268.field_5808));
        assertFalse(steve.attackBlock(class_1268.field_5808));
        assertEquals(20.0F, alex.health);
        assertTrue(steve.useItem(class_1268.field_5810) && steve.useBlock(class_1268.field_5810)
                && steve.attack(alex, class_1268.field_5810) && steve.attackBlock(class_1268.field_5810));

        console("galrano restore Steve right_arm");
        // The rule is per hand: once the other arm is the missing one, the blocked and allowed
        // hands swap.
        console("galrano disable Steve left_arm");
        assertFalse(steve.useItem(class_1268.field_5810) || steve.useBlock(class_1268.field_5810)
                || steve.attack(alex, class_1268.field_5810) || steve.attackBlock(class_1268.field_5810));
        assertTrue(steve.useItem(class_1268.field_5808) && steve.attack(alex, class_1268.field_5808));
    }

    @Test
    void shifterRegeneratesEveryDamagedPartWithSteamAndActionBar() {
        // At speed 20.0 a part regrows 1 per tick: 10 ticks take both parts from 0 to 10, and 100
        // ticks make a part whole.
        config().regenerationSpeed = 20.0;
        class_3222 eren = server.join("Eren", "attack");
        console("galrano disable Eren left_arm");
        console("galrano disable Eren right_leg");
        tick(10);
        LimbData limbs = GalranoDawn.MANAGER.get(eren);
        assertEquals(10.0, limbs.get(BodyPart.LEFT_ARM));
        assertEquals(10.0, limbs.get(BodyPart.RIGHT_LEG));
        // Two puffs for each regrowing limb on the tenth tick.
        assertEquals(4, eren.method_51469().particles.size());
        assertTrue(eren.method_51469().particles.get(0).startsWith("dannys-aot:nape_steam"));
        tick(10);
        assertTrue(eren.messages.contains("Titan Regeneration: ON  |  Left Arm 19%"));

        // Puffs come every tenth tick, 4 at a time for two regrowing parts, so there are 8 after
        // tick 20; with steam off the count stays at 8 through tick 30.
        config().steamEffects = false;
        tick(10);
        assertEquals(8, eren.method_51469().particles.size());
        // Seventy more ticks make 100 ticks in all at one per tick, so the arm is whole.
        tick(70);
        assertEquals(100.0, limbs.get(BodyPart.LEFT_ARM));
    }

    @Test
    void forcedRegenerationEndsWhenWhole() {
        config().regenerationSpeed = 20.0;
        class_3222 steve = server.join("Steve");
        // Forced regeneration also works on a non-shifter: the leg starts at 0 and is whole after
        // 100 ticks, with no particles recorded.
        console("galrano regenerate Steve left_leg");
        tick(100);
        LimbData limbs = GalranoDawn.MANAGER.get(steve);
        assertEquals(100.0, limbs.get(BodyPart.LEFT_LEG));
        assertTrue(steve.method_51469().particles.isEmpty());
        // Once the leg is whole the forced regrowth has ended, so after a new disable it stays at
        // 0 for twenty ticks.
        console("galrano disable Steve left_leg");
        tick(20);
        assertEquals(0.0, limbs.get(BodyPart.LEFT_LEG));
    }

    @Test
    void eachMissingLegSlowsUntilRestoredOrPenaltiesOff() {
        class_3222 steve = server.join("Steve");
        console("galrano disable Steve left_leg");
        // The base speed is 0.1 and each missing leg takes 18% of it: one leg gives 0.1 × 0.82 =
        // 0.082, two give 0.1 × 0.64 = 0.064. Turning penalties off brings back 0.1 only after a
        // tick.
        assertEquals(0.082, speed(steve), 1e-9);
        console("galrano disable Steve right_leg");
        assertEquals(0.064, speed(steve), 1e-9);
        console("galrano restore Steve left_leg");
        assertEquals(0.082, speed(steve), 1e-9);
        config().gameplayPenalties = false;
        tick(1);
        assertEquals(0.1, speed(steve), 1e-9);
    }

    @Test
    void effectsFollowTheMissingPartsAndGoWhenWhole() {
        class_3222 steve = server.join("Steve");
        console("galrano disable Steve right_arm");
        // One missing arm gives class_1294.field_5911 at amplifier 0 and no field_5909; with both
        // legs gone too, both effects reach amplifier 2, and field_5901 never appears.
        assertEquals(0, steve.method_6112(class_1294.field_5911).method_5578());
        assertNull(steve.method_6112(class_1294.field_5909));
        console("galrano disable Steve left_leg");
        console("galrano disable Steve right_leg");
        assertEquals(2, steve.method_6112(class_1294.field_5911).method_5578());
        assertEquals(2, steve.method_6112(class_1294.field_5909).method_5578());
        assertNull(steve.method_6112(class_1294.field_5901));
        // Effects last 50 ticks and are renewed every 20.
        tick(80);
        assertEquals(2, steve.method_6112(class_1294.field_5909).method_5578());
        GalranoDawn.MANAGER.restoreAll(steve);
        tick(20);
        // Both effects are gone twenty ticks after restoreAll, before their 50-tick length could
        // run out, so they are removed rather than left to expire.
        assertNull(steve.method_6112(class_1294.field_5911));
        assertNull(steve.method_6112(class_1294.field_5909));
    }

    @Test
    void deathRestoresPartsOnlyWithPreserveOnDeathOff() {
        class_3222 steve = server.join("Steve");
        console("galrano disable Steve left_arm");
        // With the default config the arm stays lost through death; after a respawn with
        // preserveOnDeath off, a second death sets it back to 100.
        steve.method_5768();
        assertTrue(GalranoDawn.MANAGER.get(steve).isDisabled(BodyPart.LEFT_ARM));
        steve.respawn();
        config().preserveOnDeath = false;
        steve.method_5768();
        assertEquals(100.0, GalranoDawn.MANAGER.get(steve).get(BodyPart.LEFT_ARM));
    }

    @Test
    void changingLevelSendsTheLimbsToEveryoneAgain() {
        class_3222 steve = server.join("Steve");
        class_3222 alex = server.join("Alex");
        // Alex's payloads are cleared first, so the first one afterwards is the one the level
        // change sent, naming Steve.
        alex.receivedPayloads.clear();
        server.changeLevel(steve, server.nether());
        assertEquals(steve.method_5667(), ((GalranoNetworking.LimbStatePayload) alex.receivedPayloads.get(0)).playerId());
    }

    private static double speed(class_3222 player) {
        return player.method_5996(class_5134.field_23719).getValue();
    }
}
