// Stand-in for Minecraft's Level.
package net.minecraft;

public class class_1937 {
    protected long gameTime;

    public long method_8510() {
        return gameTime;
    }
}
