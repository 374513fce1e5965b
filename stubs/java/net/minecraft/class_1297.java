// Stand-in for Minecraft 1.21.5 (host, not rebuilt): Entity, with position, velocity, rotation and the flags the host sets.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private static int nextId;

    private final int id = ++nextId;
    /**
     * In this stub the UUID comes from the running id, so it repeats from run to run, unlike
     * Minecraft, which gives each entity a random UUID.
     */
    private final UUID uuid = new UUID(0x4d414345L, id);
    protected final class_1937 world;
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = new class_243(0, 0, 0);
    private boolean onGround, sneaking, touchingWaterOrRain;
    protected float height = 1.8f;

    public boolean field_6037;
    public double field_6017;
    public int field_6008;

    public class_1297(class_1937 world) {
        this.world = world;
    }

    // Host side: where the entity stands and looks
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public void setTouchingWaterOrRain(boolean touching) {
        this.touchingWaterOrRain = touching;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_243 method_33571() {
        return new class_243(x, y + height * 0.85, z);
    }

    public float method_17682() {
        return height;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        method_18799(new class_243(x, y, z));
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    public boolean method_24828() {
        return onGround;
    }

    public class_1937 method_37908() {
        return world;
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public String method_5845() {
        return uuid.toString();
    }

    public double method_5707(class_243 pos) {
        class_243 d = method_19538().method_1020(pos);
        return d.method_1026(d);
    }

    public double method_5858(class_1297 other) {
        return method_5707(other.method_19538());
    }

    public float method_5739(class_1297 other) {
        return (float) Math.sqrt(method_5858(other));
    }

    public boolean method_5715() {
        return sneaking;
    }

    public class_243 method_5720() {
        return method_5828(1.0f);
    }

    /**
     * tickDelta is ignored and the current yaw and pitch are used, unlike Minecraft, which blends
     * the last and current rotation by tickDelta.
     */
    public class_243 method_5828(float tickDelta) {
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public boolean method_5721() {
        return touchingWaterOrRain;
    }

    public class_238 method_5829() {
        // The box is always 0.6 wide, whatever the entity, while Minecraft sizes it from the
        // entity's dimensions.
        return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + height, z + 0.3);
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        world.method_43128(null, x, y, z, sound, class_3419.field_15248, volume, pitch);
    }
}
