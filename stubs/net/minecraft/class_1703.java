// Stand-in for Minecraft's AbstractContainerMenu, as the player's inventory menu: one slot per
// inventory index, with pick-up, shift and swap clicks.
package net.minecraft;

public class class_1703 {
    public final class_2371<class_1735> field_7761 = new class_2371<>();
    private class_1799 carried = class_1799.EMPTY;

    public class_1703(class_1661 inventory) {
        for (int i = 0; i < 41; i++) field_7761.add(new class_1735(inventory, i));
    }

    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }

    public class_1799 method_34255() {
        return carried;
    }

    public void method_7593(int slotIndex, int button, class_1713 clickType, class_1657 player) {
        class_1735 slot = method_7611(slotIndex);
        class_1799 inSlot = slot.getItem();
        if (clickType == class_1713.field_7790) {
            // Picks up, puts down or swaps with the cursor.
            slot.set(carried);
            carried = inSlot;
        } else if (clickType == class_1713.field_7794) {
            // Shift-click, as the inventory menu sends a shield: to an empty offhand that may take
            // it, the items leaving their slot before they are set there.
            class_1735 offhand = method_7611(40);
            if (inSlot.method_7909() == class_1802.field_8255 && !offhand.method_7681() && offhand.method_7680(inSlot)) {
                slot.set(class_1799.EMPTY);
                offhand.set(inSlot);
            }
        } else if (clickType == class_1713.field_7791) {
            // Swaps the slot with the hotbar slot (or offhand, 40) named by the button.
            class_1661 inventory = player.method_31548();
            slot.set(inventory.getItem(button));
            inventory.method_5447(button, inSlot);
        }
    }
}
