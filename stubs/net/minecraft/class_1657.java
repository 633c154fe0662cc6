// Stand-in for Minecraft's Player: profile, inventory and its menu, messages, skin layers.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    public final class_1703 inventoryMenu = new class_1703(inventory);
    public final List<String> messages = new ArrayList<>();
    /** Skin layers turned off in the player's skin settings. */
    public final Set<class_1664> hiddenModelParts = EnumSet.noneOf(class_1664.class);

    public class_1657(class_1937 level, GameProfile profile) {
        super(level, profile.getId());
        this.profile = profile;
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public boolean method_7348(class_1664 part) {
        return !hiddenModelParts.contains(part);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message.getString());
        standin.Start.echo((overlay ? "[action bar " : "[to ") + profile.getName() + "] " + message.getString());
    }

    @Override
    public class_1799 method_6047() {
        // Reads whatever slot the index names; Minecraft gives an empty stack unless the selection
        // is a hotbar slot 0-8.
        return inventory.getItem(inventory.field_7545);
    }

    @Override
    public class_1799 method_6079() {
        return inventory.getItem(40);
    }

    @Override
    public String toString() {
        return profile.getName();
    }
}
