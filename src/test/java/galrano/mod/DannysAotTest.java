/*
 * Exercises the hooks into the dannys-aot mod. It covers who counts as a shifter, limb rolls from
 * blade hits and from BladeAttackTracker, and head loss with the armored auto-shift and its move
 * 9. It also covers shifts refused while a part is damaged, the stamina cost of an emergency
 * shift, and parts lost to titan eating. Chances in config() are pinned to 0.0 or 1.0 so each roll
 * has a fixed outcome, and tick counts drive the timed rules.
 */
package galrano.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import daot.ArmoredTitanEntity;
import daot.BladeAttackTracker;
import daot.BloodlineData;
import daot.DannysAot;
import daot.TitanPowerHelper;
import daot.network.ModNetworking;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_1588;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

class DannysAotTest extends GameTest {
    /**
     * Joins Steve with one blade in inventory slot 0, the item whose hits the tests below expect
     * to roll for parts.
     */
    private class_3222 bladeHolder() {
        class_3222 steve = server.join("Steve");
        steve.method_31548().method_5447(0, new class_1799(DannysAot.BLADE, 1));
        return steve;
    }

    @Test
    void taggedOrBloodlinePlayersAreShifters() {
        class_3222 ymir = server.join("Ymir");
        server.join("Eren", "attack");
        // The status line ends with the shifter flag and then the regeneration flag, which is on
        // for the tagged shifter.
        assertTrue(console("galrano status Eren").endsWith("shifter=true | regen=true"));
        assertTrue(console("galrano status Ymir").contains("shifter=false"));
        // Ymir becomes a shifter as soon as BloodlineData records a power for his UUID, with no
        // rejoin.
        BloodlineData.get(ymir.method_51469()).setPower(ymir.method_5667(), "jaw");
        assertTrue(console("galrano status Ymir").contains("shifter=true"));
    }

    @Test
    void bladeHitRollsTheHeadFirstThenALimbOncePerFourTicks() {
        // With both chances at 1.0, the first hit must take the head and nothing else.
        config().headGalranoChance = 1.0;
        config().odmBladeShifterGalranoChance = 1.0;
        class_3222 steve = bladeHolder();
        class_3222 eren = server.join("Eren", "attack");
        LimbData limbs = GalranoDawn.MANAGER.get(eren);
        steve.attack(eren, class_1268.field_5808);
        assertTrue(limbs.isDisabled(BodyPart.HEAD));
        assertEquals(1, disabledParts(limbs));
        // Parts are kept through death by default, so the head still counts after the respawn: a
        // hit in the same tick adds nothing, and only four ticks later does a hit disable a second
        // part.
        eren.respawn();
        steve.attack(eren, class_1268.field_5808);
        assertEquals(1, disabledParts(limbs));
        tick(4);
        steve.attack(eren, class_1268.field_5808);
        assertEquals(2, disabledParts(limbs));
    }

    @Test
    void otherHitsOrTargetsRollNothing() {
        config().odmBladeShifterGalranoChance = 1.0;
        class_3222 steve = bladeHolder();
        class_3222 alex = server.join("Alex");
        class_3222 eren = server.join("Eren", "attack");
        // Steve's blade hit lands on Alex, who is no shifter, and Alex hits the shifter without a
        // blade; neither hit changes any part, even at chance 1.0.
        steve.attack(alex, class_1268.field_5808);
        alex.attack(eren, class_1268.field_5808);
        assertEquals(0, disabledParts(GalranoDawn.MANAGER.get(alex)));
        assertEquals(0, disabledParts(GalranoDawn.MANAGER.get(eren)));
    }

    @Test
    void trackerHitsReachTheBladeHandlerWithTheirResultUnchanged() {
        // With the head chance at 0.0, both rolls fall on limbs.
        config().headGalranoChance = 0.0;
        config().odmBladeShifterGalranoChance = 1.0;
        class_3222 steve = bladeHolder();
        class_3222 eren = server.join("Eren", "attack");
        // The queued 2.0 damage is applied on the next tick: Eren drops from 20 to 18, and the
        // tracker's latest recorded result is true.
        BladeAttackTracker.queue(steve, eren, 2.0F);
        tick(1);
        assertTrue(BladeAttackTracker.RESULTS.get(BladeAttackTracker.RESULTS.size() - 1));
        assertEquals(18.0F, eren.health);
        // One limb from the damage event, one from the handler.
        assertEquals(2, disabledParts(GalranoDawn.MANAGER.get(eren)));
    }

    @Test
    void losingTheHeadKillsButAnArmoredShifterShiftsAndUsesMoveNine() {
        class_3222 steve = server.join("Steve");
        // For a non-shifter, losing the head kills at once.
        console("galrano disable Steve head");
        assertTrue(steve.method_29504());

        // With auto-shift certain, Reiner survives the head loss, and the entity at index 2 is an
        // ArmoredTitanEntity whose shifter UUID is his; one tick later it has used ability 9.
        config().armoredHeadAutoShiftChance = 1.0;
        class_3222 reiner = server.join("Reiner", "armored");
        console("galrano disable Reiner head");
        assertFalse(reiner.method_29504());
        ArmoredTitanEntity titan = (ArmoredTitanEntity) reiner.method_51469().entities.get(2);
        assertEquals(reiner.method_5667(), titan.getShifterUUID());
        tick(1);
        assertEquals(9, titan.lastAbility);
    }

    @Test
    void moveNineIsDroppedAfterOneHundredTwentyTicks() {
        config().armoredHeadAutoShiftChance = 1.0;
        class_3222 reiner = server.join("Reiner", "armored");
        console("galrano disable Reiner head");
        // The titan is kept out of the world's entity list for 121 ticks and then put back; one
        // tick later its last ability is 0, and the head still missing blocks a manual shift.
        ArmoredTitanEntity titan = (ArmoredTitanEntity) reiner.method_51469().entities.remove(1);
        tick(121);
        reiner.method_51469().entities.add(titan);
        tick(1);
        assertEquals(0, titan.lastAbility);
        ModNetworking.handleTitanShift(reiner, reiner.method_51469());
        assertTrue(reiner.messages.contains("You cannot transform while a limb is missing or regenerating."));
    }

    @Test
    void shiftIsRefusedWhileAPartIsDamaged() {
        class_3222 eren = server.join("Eren", "attack");
        // SHIFTED is cleared first, so the assertions see only this test's shifts.
        ModNetworking.SHIFTED.clear();
        console("galrano disable Eren left_leg");
        ModNetworking.handleTitanShift(eren, eren.method_51469());
        assertTrue(eren.messages.contains("You cannot transform while a limb is missing or regenerating."));
        assertFalse(ModNetworking.SHIFTED.contains(eren.method_5667()));
        console("galrano restore Eren left_leg");
        // After the restore the same call succeeds and records Eren's UUID in SHIFTED.
        ModNetworking.handleTitanShift(eren, eren.method_51469());
        assertTrue(ModNetworking.SHIFTED.contains(eren.method_5667()));
    }

    @Test
    void emergencyShiftDrainsStaminaOncePerTwentyTicks() {
        config().armoredHeadAutoShiftChance = 1.0;
        class_3222 reiner = server.join("Reiner", "armored");
        // Stamina is read before the head loss; the head loss and two shift calls in the same tick
        // lower it by exactly 15, a single drain.
        float before = ModNetworking.stamina(reiner.method_5667());
        console("galrano disable Reiner head");
        ModNetworking.handleTitanShift(reiner, reiner.method_51469());
        ModNetworking.handleTitanShift(reiner, reiner.method_51469());
        assertEquals(before - 15.0F, ModNetworking.stamina(reiner.method_5667()));
    }

    @Test
    void titanEatingSeversAPartByChance() {
        class_3222 steve = server.join("Steve");
        // The eater is a new class_1588 created in Steve's level.
        class_1588 titan = new class_1588(steve.level);
        // Three eatings: chance 0.0 leaves every part whole, and so does chance 1.0 with severing
        // off; only with both enabled does an eating disable exactly one part.
        config().titanEatingLimbChance = 0.0;
        TitanPowerHelper.handleEatingCompletion(titan, steve, steve.method_51469());
        config().titanEatingLimbChance = 1.0;
        config().titanAttacksCanSeverLimbs = false;
        TitanPowerHelper.handleEatingCompletion(titan, steve, steve.method_51469());
        assertEquals(0, disabledParts(GalranoDawn.MANAGER.get(steve)));
        config().titanAttacksCanSeverLimbs = true;
        TitanPowerHelper.handleEatingCompletion(titan, steve, steve.method_51469());
        assertEquals(1, disabledParts(GalranoDawn.MANAGER.get(steve)));
    }
}
