/*
 * After GameTest boots the mod, checks each registration its start-up is expected to make: the
 * manager, the heartbeat sound, both payload types, and the toggle key with its code and category.
 * It then shows that the inventory mixin is applied through its effect on slot 40.
 */
package galrano.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import daot.DannysAot;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

class ModStartTest extends GameTest {
    @Test
    void loaderStartsTheModAndAppliesItsMixins() {
        assertNotNull(GalranoDawn.MANAGER);
        assertTrue(class_7923.field_41172.method_17966(GalranoSounds.HEARTBEAT_ID).isPresent());
        assertTrue(PayloadTypeRegistry.playS2C().isRegistered(GalranoNetworking.LimbStatePayload.TYPE));
        assertTrue(PayloadTypeRegistry.playC2S().isRegistered(GalranoNetworking.ToggleRegenerationPayload.TYPE));
        class_304 key = KeyBindingHelper.REGISTERED.stream()
                .filter(k -> k.name.equals("key.galrano-dawn.toggle_regeneration")).findFirst().orElseThrow();
        // 82 is the key code the toggle binding registers with.
        assertEquals(82, key.keyCode);
        assertEquals("key.categories.galrano_dawn", key.category);

        // InventoryMixin: the offhand refuses an item while the left arm is gone.
        class_3222 steve = server.join("Steve");
        // The part is disabled through the manager with false as the third argument, then slot 40
        // is set directly.
        GalranoDawn.MANAGER.disablePart(steve, BodyPart.LEFT_ARM, false);
        steve.method_31548().method_5447(40, new class_1799(DannysAot.BLADE, 1));
        assertTrue(steve.method_6079().method_7960());
    }
}
