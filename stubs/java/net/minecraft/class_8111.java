// Stand-in for Minecraft 1.21.5 (host, not rebuilt): DamageTypes.
package net.minecraft;

/**
 * Keys are typed Object here, not DamageType.
 */
public final class class_8111 {
    public static final class_5321<Object> field_42345 = key("fall");

    private class_8111() {}

    static class_5321<Object> key(String path) {
        return new class_5321<>(class_2960.method_60655("minecraft", "damage_type"), class_2960.method_60655("minecraft", path));
    }
}
