// Stand-in for Minecraft's GuiGraphics: paints the HUD into an image.
package net.minecraft;

import java.awt.image.BufferedImage;

public class class_332 {
    private final BufferedImage image;
    private final class_4587 pose = new class_4587();

    public class_332(BufferedImage image) {
        this.image = image;
    }

    /** Fills the rectangle with an ARGB colour blended over what is there. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        // Only the pose's translation applies, rounded to pixels; reversed corners draw nothing
        // here, where Minecraft swaps them.
        int dx = Math.round(pose.x());
        int dy = Math.round(pose.y());
        float alpha = (color >>> 24) / 255.0F;
        for (int y = Math.max(0, y1 + dy); y < Math.min(image.getHeight(), y2 + dy); y++) {
            for (int x = Math.max(0, x1 + dx); x < Math.min(image.getWidth(), x2 + dx); x++) {
                int under = image.getRGB(x, y);
                int blended = 0xFF000000;
                for (int shift = 0; shift < 24; shift += 8) {
                    int channel = Math.round(((color >> shift) & 0xFF) * alpha + ((under >> shift) & 0xFF) * (1.0F - alpha));
                    blended |= channel << shift;
                }
                image.setRGB(x, y, blended);
            }
        }
    }

    public int method_51421() {
        return image.getWidth();
    }

    public int method_51443() {
        return image.getHeight();
    }

    public class_4587 method_51448() {
        return pose;
    }
}
