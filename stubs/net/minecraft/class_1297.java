// Stand-in for Minecraft's Entity.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class class_1297 {
    private final UUID uuid;
    private final Set<String> tags = new HashSet<>();
    public final List<class_3414> playedSounds = new ArrayList<>();
    public class_1937 level;
    public double x;
    public double y;
    public double z;
    public float yRot;
    public boolean crouching;
    public boolean invisible;
    public boolean removed;
    public int field_6012;

    public class_1297(class_1937 level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public UUID method_5667() {
        return uuid;
    }

    public Set<String> method_5752() {
        return tags;
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        playedSounds.add(sound);
        standin.Start.echo(this + " plays " + sound.id());
    }

    public class_238 method_5829() {
        // Every entity gets a player-sized 0.6 by 1.8 box here; Minecraft sizes it by entity type
        // and pose.
        return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    public final double method_23317() {
        return x;
    }

    public final double method_23318() {
        return y;
    }

    public final double method_23321() {
        return z;
    }

    public float method_36454() {
        return yRot;
    }

    public boolean method_18276() {
        return crouching;
    }

    public boolean method_5767() {
        return invisible;
    }

    public boolean method_5805() {
        return !removed;
    }

    public void method_5768() {
        removed = true;
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    /** One server tick of this entity. */
    public void tick() {
        field_6012++;
    }
}
