// Stand-in for Minecraft's ServerLevel: its entities, game time and the particles it sends.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public final MinecraftServer server;
    public final String name;
    public final List<class_1297> entities = new ArrayList<>();
    public final List<String> particles = new ArrayList<>();

    public class_3218(MinecraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count,
                                                  double deltaX, double deltaY, double deltaZ, double speed) {
        String line = String.format("%s x%d at %.2f %.2f %.2f", particle, count, x, y, z);
        particles.add(line);
        standin.Start.echo("[particle] " + line);
        // Counts every player in the level; Minecraft counts only players near enough to be sent
        // the packet.
        return (int) entities.stream().filter(e -> e instanceof class_3222).count();
    }

    public class_26 method_17983() {
        return server.dataStorage;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && entity.method_5829().intersects(box) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public void tick() {
        gameTime++;
        for (class_1297 entity : List.copyOf(entities)) entity.tick();
    }

    @Override
    public String toString() {
        return name;
    }
}
