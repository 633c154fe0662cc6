// Stand-in for Minecraft's integrated MinecraftServer: a world folder with an overworld and a
// nether, joined players, ticks, console commands and saved data.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_26;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;

/**
 * Unlike Minecraft's abstract server, this one is built from just a world folder and driven by
 * direct calls to join, leave, tick and run commands.
 */
public class MinecraftServer {
    public final class_26 dataStorage;
    /**
     * Only the overworld and the nether exist here; Minecraft also has the end.
     */
    private final class_3218 overworld = new class_3218(this, "overworld");
    private final class_3218 nether = new class_3218(this, "the_nether");
    private final class_3324 playerList = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer(Path worldFolder) {
        dataStorage = new class_26(worldFolder.resolve("data"));
        for (CommandRegistrationCallback c : CommandRegistrationCallback.EVENT.listeners()) {
            // Commands get a null build context here, where Fabric passes a real
            // CommandBuildContext.
            c.register(dispatcher, null, class_2170.class_5364.INTEGRATED);
        }
    }

    public class_3324 method_3760() {
        return playerList;
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public class_3218 nether() {
        return nether;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public class_3222 join(String name, String... tags) {
        return join(false, name, tags);
    }

    /** The integrated client's own player joins. */
    public class_3222 joinWithClient(String name, String... tags) {
        return join(true, name, tags);
    }

    /** A player joins the overworld; "Name" always gets the same UUID, as in offline mode. */
    private class_3222 join(boolean client, String name, String... tags) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(this, overworld, new GameProfile(id, name));
        player.method_5752().addAll(List.of(tags));
        overworld.entities.add(player);
        playerList.method_14571().add(player);
        if (client) class_310.method_1551().connect(player);
        for (ServerPlayConnectionEvents.Join c : ServerPlayConnectionEvents.JOIN.listeners()) {
            c.onPlayReady(new class_3244(player), payload -> ServerPlayNetworking.send(player, payload), this);
        }
        return player;
    }

    public void leave(class_3222 player) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null && client.field_1724.serverPlayer == player) client.disconnect();
        for (ServerPlayConnectionEvents.Disconnect c : ServerPlayConnectionEvents.DISCONNECT.listeners()) {
            c.onPlayDisconnect(new class_3244(player), this);
        }
        playerList.method_14571().remove(player);
        player.method_51469().entities.remove(player);
    }

    public void changeLevel(class_3222 player, class_3218 destination) {
        class_3218 origin = player.method_51469();
        origin.entities.remove(player);
        destination.entities.add(player);
        player.level = destination;
        for (ServerEntityWorldChangeEvents.AfterPlayerChange c : ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.listeners()) {
            c.afterChangeWorld(player, origin, destination);
        }
    }

    /** One tick; the connected client ticks after it. */
    public void tick() {
        overworld.tick();
        nether.tick();
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        for (ServerTickEvents.EndTick c : ServerTickEvents.END_SERVER_TICK.listeners()) c.onEndTick(this);
        class_310 client = class_310.method_1551();
        // The client ticks on this server thread, whereas in Minecraft it runs on its own thread.
        if (client.field_1724 != null && client.field_1724.serverPlayer.field_13995 == this) client.tick();
    }

    public class_2168 console() {
        return new class_2168(this, null, 4);
    }

    public class_2168 source(class_3222 player) {
        return new class_2168(this, player, player.op ? 4 : 0);
    }

    /** Runs a command line (leading "/" optional); failures go to the source's output. */
    public int runCommand(class_2168 source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.output.add(e.getMessage());
            return 0;
        }
    }

    public List<String> suggest(class_2168 source, String command) {
        return dispatcher.suggest(command, source);
    }

    public void save() {
        // Only the data storage is written; Minecraft's save also writes chunks, players and level
        // data.
        dataStorage.save();
    }

    public void stop() {
        for (class_3222 player : List.copyOf(playerList.method_14571())) leave(player);
        save();
    }
}
