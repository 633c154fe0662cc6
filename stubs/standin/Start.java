// Stand-in for the game's launcher: starts the integrated server with the mod, players joining
// (the first on the client), runs each input line as a console command, then saves and exits.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.minecraft.class_2168;
import net.minecraft.class_310;
import net.minecraft.server.MinecraftServer;

public final class Start {
    private static volatile boolean echo;

    private Start() {
    }

    /** Prints what the game shows (messages, particles, sounds) when run from here. */
    public static void echo(String line) {
        if (echo) System.out.println(line);
    }

    public static void main(String[] args) throws Exception {
        echo = true;
        Loader.boot();
        MinecraftServer server = new MinecraftServer(Path.of("world"));
        for (int i = 0; i < args.length; i++) {
            String[] player = args[i].split(":", 2);
            String[] tags = player.length > 1 ? player[1].split(",") : new String[0];
            if (i == 0) server.joinWithClient(player[0], tags);
            else server.join(player[0], tags);
        }
        Thread ticker = new Thread(() -> {
            // 20 ticks a second, on this server thread.
            for (long next = System.nanoTime(); !Thread.currentThread().isInterrupted(); next += 50_000_000L) {
                server.tick();
                long wait = next + 50_000_000L - System.nanoTime();
                if (wait > 0) {
                    try {
                        Thread.sleep(wait / 1_000_000L);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "Server thread");
        ticker.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            String command = line.trim();
            server.execute(() -> {
                class_2168 console = server.console();
                server.runCommand(console, command);
                console.output.forEach(System.out::println);
            });
        }
        // Lets the last commands run before the server stops.
        Thread.sleep(200);
        ticker.interrupt();
        ticker.join();
        if (class_310.method_1551().field_1724 != null) {
            class_310.method_1551().renderHud();
            class_310.method_1551().screenshot(Path.of("screenshot.png"));
        }
        server.stop();
    }
}
