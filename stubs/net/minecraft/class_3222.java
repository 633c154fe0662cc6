// Stand-in for Minecraft's ServerPlayer: a joined player, with the uses and attacks that fire
// Fabric's callbacks.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public final List<class_8710> receivedPayloads = new ArrayList<>();
    public boolean op;

    public class_3222(MinecraftServer server, class_3218 level, GameProfile profile) {
        super(level, profile);
        this.field_13995 = server;
    }

    public class_3218 method_51469() {
        return (class_3218) level;
    }

    /** Uses the item in the hand; false when a callback stopped it. */
    public boolean useItem(class_1268 hand) {
        for (UseItemCallback c : UseItemCallback.EVENT.listeners()) {
            if (c.interact(this, level, hand).result() != class_1269.field_5811) return false;
        }
        return true;
    }

    public boolean useBlock(class_1268 hand) {
        for (UseBlockCallback c : UseBlockCallback.EVENT.listeners()) {
            if (c.interact(this, level, hand, null) != class_1269.field_5811) return false;
        }
        return true;
    }

    /** Hits the target for 1 point; false when a callback stopped it. */
    public boolean attack(class_1297 target, class_1268 hand) {
        for (AttackEntityCallback c : AttackEntityCallback.EVENT.listeners()) {
            if (c.interact(this, level, hand, target, null) != class_1269.field_5811) return false;
        }
        return target.method_5643(new class_1282(this, this), 1.0F);
    }

    public boolean attackBlock(class_1268 hand) {
        for (AttackBlockCallback c : AttackBlockCallback.EVENT.listeners()) {
            if (c.interact(this, level, hand, null, null) != class_1269.field_5811) return false;
        }
        return true;
    }

    /** Back to life after death, as the respawn screen does. */
    public void respawn() {
        health = 20.0F;
    }
}
