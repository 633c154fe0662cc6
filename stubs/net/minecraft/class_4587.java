// Stand-in for Minecraft's PoseStack: translations only.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<float[]> stack = new ArrayDeque<>();
    /**
     * Only a translation is kept, while Minecraft's PoseStack holds full pose and normal matrices.
     */
    private float[] pose = new float[3];

    public void method_22903() {
        stack.push(pose.clone());
    }

    public void method_22909() {
        pose = stack.pop();
    }

    public void method_46416(float x, float y, float z) {
        pose[0] += x;
        pose[1] += y;
        pose[2] += z;
    }

    public float x() {
        return pose[0];
    }

    public float y() {
        return pose[1];
    }
}
