// Stand-in for Minecraft's FriendlyByteBuf: a netty heap buffer with Minecraft's writers.
package net.minecraft;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

import java.util.UUID;

public class class_2540 extends UnpooledHeapByteBuf {
    public class_2540() {
        // Minecraft's FriendlyByteBuf wraps a buffer it is given; this one is its own growable
        // heap buffer.
        super(UnpooledByteBufAllocator.DEFAULT, 64, Integer.MAX_VALUE);
    }

    public class_2540 method_10797(UUID id) {
        writeLong(id.getMostSignificantBits());
        writeLong(id.getLeastSignificantBits());
        return this;
    }

    public UUID method_10790() {
        return new UUID(readLong(), readLong());
    }

    public class_2540 method_52941(float value) {
        writeFloat(value);
        return this;
    }

    public class_2540 method_52964(boolean value) {
        writeBoolean(value);
        return this;
    }
}
