// Stand-in for Minecraft's LocalPlayer: the integrated client's view of its server player.
package net.minecraft;

/**
 * Reads the server player; Minecraft's client copy syncs by packets.
 */
public class class_746 extends class_742 {
    public final class_3222 serverPlayer;

    public class_746(class_3222 serverPlayer) {
        super(serverPlayer.level, serverPlayer.method_7334());
        this.serverPlayer = serverPlayer;
    }

    @Override
    public boolean method_29504() {
        return serverPlayer.method_29504();
    }

    @Override
    public class_1799 method_6047() {
        return serverPlayer.method_6047();
    }

    @Override
    public class_1799 method_6079() {
        return serverPlayer.method_6079();
    }
}
