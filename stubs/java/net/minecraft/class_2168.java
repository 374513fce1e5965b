// Stand-in for Minecraft 1.21.5 (host, not rebuilt): ServerCommandSource, who runs a command and where feedback goes.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    public final List<class_2561> feedback = new ArrayList<>();
    private final MinecraftServer server;
    private final int level;
    private final class_1657 player;

    public class_2168(MinecraftServer server, int level, class_1657 player) {
        this.server = server;
        this.level = level;
        this.player = player;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    /**
     * broadcastToOps is ignored; Minecraft can also relay the feedback to other operators.
     */
    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        feedback.add(message.get());
        if (player != null) player.method_7353(message.get(), false);
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }
}
