// Stand-in for Minecraft 1.21.5 (host, not rebuilt): MinecraftServer, with its worlds, players, game rules and commands.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
    public final List<class_3218> worlds = new ArrayList<>();
    private final class_1928 gameRules = new class_1928();
    private final class_3324 playerManager = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final List<Runnable> packets = new ArrayList<>();

    public MinecraftServer() {
        // Listeners get null for registry access and environment, unlike Fabric, which passes
        // both.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    public class_1928 method_3767() {
        return gameRules;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    // A client's packet, handled at the start of the next tick
    public void execute(Runnable packet) {
        packets.add(packet);
    }

    // One game tick: the clients' packets are handled, the worlds' clocks advance and hit immunity wears off,
    // then the end-of-tick listeners run
    public void tick() {
        packets.forEach(Runnable::run);
        packets.clear();
        for (class_3218 world : worlds) {
            world.time++;
            for (class_1297 entity : world.entities) entity.field_6008 = Math.max(0, entity.field_6008 - 1);
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    // Runs a command line for a source; a syntax error goes back to the source, as in the game
    public int runCommand(class_2168 source, String command) {
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9226(() -> class_2561.method_43470("§c" + e.getMessage()), false);
            return 0;
        }
    }
}
