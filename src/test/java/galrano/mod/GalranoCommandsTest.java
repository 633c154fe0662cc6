/*
 * Drives the /galrano command tree from console and player sources and checks each reply's text
 * along with the LimbData or config it changes. It covers status, disable, restore, damage,
 * regenerate, toggle, debug and regen. It also covers part-name suggestions, rejected arguments
 * and the operator requirement.
 */
package galrano.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2168;
import net.minecraft.class_3222;

class GalranoCommandsTest extends GameTest {
    /**
     * Status of a new non-shifter: every part at 100.0 in the order head, left arm, right arm,
     * left leg, right leg, then the shifter and regeneration flags.
     */
    private static final String WHOLE = "HEAD 100.0 | L-ARM 100.0 | R-ARM 100.0 | L-LEG 100.0 | R-LEG 100.0 | shifter=false | regen=true";

    @Test
    void statusOfOwnOrNamedPlayerAndNotFromConsoleAlone() {
        class_3222 steve = server.join("Steve");
        // Steve is made an operator so his source can run the command; the last test shows that a
        // non-operator gets the unknown-command reply.
        steve.op = true;
        class_2168 source = server.source(steve);
        server.runCommand(source, "/galrano status");
        assertEquals(List.of("Steve: " + WHOLE), source.output);
        assertEquals("Steve: " + WHOLE, console("galrano status Steve"));
        // Without a name, status needs a player source, so from the console it only answers with
        // this error.
        assertEquals("A player is required to run this command here", console("galrano status"));
    }

    @Test
    void partCommandsChangeThePartAndAnswer() {
        class_3222 steve = server.join("Steve");
        LimbData limbs = GalranoDawn.MANAGER.get(steve);
        assertEquals("Disabled left_arm", console("galrano disable Steve left_arm"));
        assertTrue(limbs.isDisabled(BodyPart.LEFT_ARM));
        // Part names are accepted in upper case as well.
        assertEquals("Restored left_arm for Steve", console("galrano restore Steve LEFT_ARM"));
        assertEquals(100.0, limbs.get(BodyPart.LEFT_ARM));
        // A damage of just 5 is already enough for isDisabled to report the leg.
        assertEquals("Damaged right_leg by 5.0", console("galrano damage Steve right_leg 5"));
        assertTrue(limbs.isDisabled(BodyPart.RIGHT_LEG));
        // regenerate first drops the part to 0, the start of the forced regrowth that GameplayTest
        // follows.
        assertEquals("Started regeneration test for left_leg", console("galrano regenerate Steve left_leg"));
        assertEquals(0.0, limbs.get(BodyPart.LEFT_LEG));
    }

    @Test
    void unknownPartOrNegativeAmountChangesNothing() {
        class_3222 steve = server.join("Steve");
        assertTrue(console("galrano disable Steve tail").startsWith("Unknown part."));
        // The negative amount fails argument parsing, so Steve stays alive and his status line is
        // unchanged.
        assertTrue(console("galrano damage Steve head -1").startsWith("Double must not be less than 0.0"));
        assertTrue(steve.method_5805());
        assertEquals("Steve: " + WHOLE, console("galrano status Steve"));
    }

    @Test
    void toggleAndDebugFlipAndSaveTheirFlags() {
        // Both flags start from the defaults GameTest restores, so the first toggle turns the mod
        // off and the first debug turns debug on; each change is saved, so a new load sees it.
        assertEquals("Galrano Dawn enabled: false", console("galrano toggle"));
        assertFalse(GalranoConfig.load().enabled);
        assertEquals("Debug mode: true", console("galrano debug"));
        assertTrue(GalranoConfig.load().debugMode);

        server.join("Steve");
        // Debug output goes to System.err, which is swapped for a buffer during the command and
        // put back in finally even if the command throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            console("galrano disable Steve right_arm");
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("right_arm disabled for Steve"));
    }

    @Test
    void regenFlipsAShiftersPreferenceOnly() {
        class_3222 eren = server.join("Eren", "attack");
        class_3222 steve = server.join("Steve");
        // For the shifter Eren, regen turns regeneration off; for the non-shifter Steve it stays
        // on, and he is told it applies to shifters only.
        console("galrano regen Eren");
        assertFalse(GalranoDawn.MANAGER.get(eren).isRegenerationEnabled());
        assertTrue(eren.messages.contains("Titan Regeneration: OFF"));
        assertEquals("Toggled regeneration for Steve", console("galrano regen Steve"));
        assertTrue(steve.messages.contains("Titan Regeneration: shifters only"));
        assertTrue(GalranoDawn.MANAGER.get(steve).isRegenerationEnabled());
    }

    @Test
    void partNamesAreSuggested() {
        server.join("Steve");
        // The prefix "l" suggests only the two left parts, in this order.
        assertEquals(List.of("left_arm", "left_leg"), server.suggest(server.console(), "galrano disable Steve l"));
    }

    @Test
    void playersWhoAreNotOpsCannotRunIt() {
        class_2168 source = server.source(server.join("Steve"));
        // A non-operator gets result 0 and the generic unknown-command reply, not a permission
        // message.
        assertEquals(0, server.runCommand(source, "galrano status"));
        assertEquals(List.of("Unknown or incomplete command"), source.output);
    }
}
