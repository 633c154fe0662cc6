/*
 * Checks the guards that keep items out of a missing arm's hand slot while still letting an item
 * be taken out. It covers clicks in the inventory menu, swap clicks, direct sets of the offhand
 * slot 40, and a shift-click handled by SlotMixin.
 */
package galrano.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import daot.DannysAot;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;

class InventoryGuardTest extends GameTest {
    private final class_1799 blade = new class_1799(DannysAot.BLADE, 1);

    @Test
    void missingArmsSlotOnlyLetsAnItemBePickedUp() {
        class_3222 steve = server.join("Steve");
        class_1703 menu = steve.inventoryMenu;
        class_1661 inventory = steve.method_31548();
        inventory.method_5447(40, blade);
        console("galrano disable Steve left_arm");
        // Picking the item up with an empty cursor is allowed; putting it back is not.
        menu.method_7593(40, 0, class_1713.field_7790, steve);
        assertSame(blade, menu.method_34255());
        menu.method_7593(40, 0, class_1713.field_7790, steve);
        assertSame(blade, menu.method_34255());
        assertTrue(inventory.getItem(40).method_7960());

        // With field_7545 set to 3, slot 3 becomes the slot refused once the right arm is gone, so
        // a click with the blade leaves it empty.
        inventory.field_7545 = 3;
        console("galrano disable Steve right_arm");
        menu.method_7593(3, 0, class_1713.field_7790, steve);
        assertTrue(inventory.getItem(3).method_7960());
        // Another slot takes it.
        menu.method_7593(5, 0, class_1713.field_7790, steve);
        assertSame(blade, inventory.getItem(5));
    }

    @Test
    void swapsIntoAMissingHandAreCancelled() {
        class_3222 steve = server.join("Steve");
        class_1703 menu = steve.inventoryMenu;
        class_1661 inventory = steve.method_31548();
        inventory.method_5447(20, blade);
        console("galrano disable Steve right_arm");
        console("galrano disable Steve left_arm");
        // Both swaps from slot 20, with button 0 and with button 40, are cancelled while both arms
        // are gone, so the blade stays in slot 20.
        menu.method_7593(20, 0, class_1713.field_7791, steve);
        menu.method_7593(20, 40, class_1713.field_7791, steve);
        assertSame(blade, inventory.getItem(20));

        GalranoDawn.MANAGER.restoreAll(steve);
        // After restoreAll the same swap moves the blade into slot 40, and two pickups carry it on
        // to slot 0.
        menu.method_7593(20, 40, class_1713.field_7791, steve);
        assertSame(blade, inventory.getItem(40));
        menu.method_7593(40, 0, class_1713.field_7790, steve);
        menu.method_7593(0, 0, class_1713.field_7790, steve);
        assertSame(blade, inventory.getItem(0));
    }

    @Test
    void offhandRefusesAnItemButCanBeEmptiedWhileTheLeftArmIsGone() {
        class_3222 steve = server.join("Steve");
        class_1661 inventory = steve.method_31548();
        inventory.method_5447(40, blade);
        console("galrano disable Steve left_arm");
        // Emptying slot 40 is allowed, but setting the blade back leaves it empty; slot 7 takes
        // the blade as usual.
        inventory.method_5447(40, class_1799.EMPTY);
        inventory.method_5447(40, blade);
        assertTrue(inventory.getItem(40).method_7960());
        inventory.method_5447(7, blade);
        assertEquals(blade, inventory.getItem(7));
        // A shift-clicked shield stays in its slot instead of being lost on the way.
        class_1799 shield = new class_1799(class_1802.field_8255, 1);
        inventory.method_5447(20, shield);
        // A click of type class_1713.field_7794 goes through the quick move that SlotMixin refuses
        // before anything leaves slot 20.
        steve.inventoryMenu.method_7593(20, 0, class_1713.field_7794, steve);
        assertSame(shield, inventory.getItem(20));
        assertTrue(inventory.getItem(40).method_7960());
    }
}
