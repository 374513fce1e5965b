// Stand-in for Minecraft 1.21.5 (host, not rebuilt): ParticleTypes, the ones the mod spawns, each its own instance.
package net.minecraft;

public final class class_2398 {
    /**
     * These particle types are bare instances, not registered and without codecs, unlike
     * Minecraft's ParticleTypes, where each is registered under its id.
     */
    public static final class_2400 field_11202 = new class_2400();
    public static final class_2400 field_11203 = new class_2400();
    public static final class_2400 field_11204 = new class_2400();
    public static final class_2400 field_11205 = new class_2400();
    public static final class_2400 field_11207 = new class_2400();
    public static final class_2400 field_11208 = new class_2400();
    public static final class_2400 field_11214 = new class_2400();
    public static final class_2400 field_11216 = new class_2400();
    public static final class_2396<class_2388> field_11217 = new class_2396<>(); // BLOCK
    public static final class_2396<class_2392> field_11218 = new class_2396<>(); // ITEM
    public static final class_2400 field_11231 = new class_2400();
    public static final class_2400 field_11232 = new class_2400();
    public static final class_2400 field_11233 = new class_2400();
    public static final class_2400 field_11236 = new class_2400();
    public static final class_2400 field_11237 = new class_2400();
    public static final class_2400 field_11238 = new class_2400();
    public static final class_2400 field_11239 = new class_2400();
    public static final class_2400 field_11240 = new class_2400();
    public static final class_2400 field_11247 = new class_2400();
    public static final class_2400 field_11249 = new class_2400();
    public static final class_2400 field_11251 = new class_2400();
    public static final class_2400 field_17741 = new class_2400();
    public static final class_2400 field_23114 = new class_2400();
    public static final class_2400 field_23956 = new class_2400();
    public static final class_2400 field_29644 = new class_2400();
    public static final class_2400 field_38002 = new class_2400();
    public static final class_2400 field_38908 = new class_2400();
    public static final class_2400 field_49139 = new class_2400();

    private class_2398() {}
}
