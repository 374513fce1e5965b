// Stand-in for Minecraft 1.21.5 (host, not rebuilt): ServerWorld, a world its server ticks.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server, long seed) {
        super(server, false, seed);
        server.worlds.add(this);
    }

    public <T extends class_2394> int method_65096(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(particle);
        return count;
    }
}
