// Stand-in for Minecraft 1.21.5 (host, not rebuilt): World, with a tick counter, seeded random, block map, entities and sounds.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public class class_1937 {
    public final boolean field_9236;
    public final List<class_1297> entities = new ArrayList<>();
    public final List<class_3414> sounds = new ArrayList<>();
    public final List<class_2394> particles = new ArrayList<>();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final MinecraftServer server;
    private final class_5819 random;
    private final class_8109 damageSources = new class_8109();
    public long time;

    public class_1937(MinecraftServer server, boolean isClient, long seed) {
        this.server = server;
        this.field_9236 = isClient;
        this.random = new class_5819(seed);
    }

    public long method_8510() {
        return time;
    }

    public class_5819 method_8409() {
        return random;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public class_8109 method_48963() {
        return damageSources;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /**
     * Always stores the state and gives true; Minecraft gives false when nothing changes and sends
     * block updates.
     */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
        return true;
    }

    public boolean method_22352(class_2338 pos, boolean drop) {
        if (method_8320(pos).method_26215()) return false;
        return method_8501(pos, class_2246.field_10124.method_9564());
    }

    /**
     * Fixed here; Minecraft takes the bottom Y from the world's dimension.
     */
    public int method_31607() {
        return -64;
    }

    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        return method_8390(class_1297.class, box, entity -> entity != except);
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

    // Steps along the ray; the first block that is neither air nor a fluid stops it
    public class_3965 method_17742(class_3959 context) {
        class_243 delta = context.end.method_1020(context.start);
        // Samples 20 points per block of ray length, so corners can be skipped, and any other
        // block counts as a full cube; Minecraft visits each block the ray crosses and tests its
        // outline shape.
        int steps = (int) Math.ceil(delta.method_1033() * 20);
        for (int i = 0; i <= steps; i++) {
            class_243 point = context.start.method_1019(delta.method_1021(steps == 0 ? 0 : (double) i / steps));
            class_2338 pos = class_2338.method_49637(point.field_1352, point.field_1351, point.field_1350);
            class_2680 state = method_8320(pos);
            if (!state.method_26215() && !state.method_27852(class_2246.field_10382) && !state.method_27852(class_2246.field_10164)) {
                return new class_3965(point, pos, false);
            }
        }
        return new class_3965(context.end, class_2338.method_49637(context.end.field_1352, context.end.field_1351, context.end.field_1350), true);
    }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        return true;
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(sound);
    }

    public void method_60511(class_1297 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(sound);
    }

    public void method_8466(class_2394 particle, boolean force, boolean canSpawnOnMinimalSetting, double x, double y, double z, double vx, double vy, double vz) {
        particles.add(particle);
    }
}
