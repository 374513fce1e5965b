// Stand-in for Minecraft 1.21.5 (host, not rebuilt): EvokerFangsEntity.
package net.minecraft;

public class class_1669 extends class_1297 {
    public class_1669(class_1937 world, double x, double y, double z, float yaw, int warmup, class_1309 owner) {
        super(world);
        setPos(x, y, z);
        setRotation(yaw, 0);
    }
}
