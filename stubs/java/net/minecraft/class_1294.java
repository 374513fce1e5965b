// Stand-in for Minecraft 1.21.5 (host, not rebuilt): StatusEffects, the ones the mod gives.
package net.minecraft;

/**
 * Only thirteen effects exist in this stub; Minecraft's StatusEffects defines many more.
 */
public final class class_1294 {
    public static final class_1291 field_5904 = new class_1291("speed");
    public static final class_1291 field_5909 = new class_1291("slowness");
    public static final class_1291 field_5901 = new class_1291("mining_fatigue");
    public static final class_1291 field_5910 = new class_1291("strength");
    public static final class_1291 field_5913 = new class_1291("jump_boost");
    public static final class_1291 field_5907 = new class_1291("resistance");
    public static final class_1291 field_5918 = new class_1291("fire_resistance");
    public static final class_1291 field_5905 = new class_1291("invisibility");
    public static final class_1291 field_5919 = new class_1291("blindness");
    public static final class_1291 field_5912 = new class_1291("glowing");
    public static final class_1291 field_5902 = new class_1291("levitation");
    public static final class_1291 field_5908 = new class_1291("unluck");
    public static final class_1291 field_38092 = new class_1291("darkness");

    private class_1294() {}
}
