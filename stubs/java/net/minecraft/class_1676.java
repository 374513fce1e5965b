// Stand-in for Minecraft 1.21.5 (host, not rebuilt): ProjectileEntity, with the weapon it was shot from.
package net.minecraft;

public class class_1676 extends class_1297 {
    public class_1799 weaponStack;

    public class_1676(class_1937 world) {
        super(world);
    }
}
