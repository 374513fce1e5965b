// Stand-in for Minecraft 1.21.5 (host, not rebuilt): Blocks, the ones the mod names, each its own instance.
package net.minecraft;

public final class class_2246 {
    /**
     * Each block in this stub is only a name with one default state, never registered and with no
     * settings, unlike Minecraft's Blocks, which registers each block under its id; toString gives
     * the field name, except for sand, air, lava and water.
     */
    public static final class_2248 field_9988 = new class_2248("field_9988");
    public static final class_2248 field_9993 = new class_2248("field_9993");
    public static final class_2248 field_10003 = new class_2248("field_10003");
    public static final class_2248 field_10035 = new class_2248("field_10035");
    public static final class_2248 field_10098 = new class_2248("field_10098");
    public static final class_2248 field_10102 = new class_2248("sand");
    public static final class_2248 field_10112 = new class_2248("field_10112");
    public static final class_2248 field_10124 = new class_2248("air");
    public static final class_2248 field_10164 = new class_2248("lava");
    public static final class_2248 field_10214 = new class_2248("field_10214");
    public static final class_2248 field_10238 = new class_2248("field_10238");
    public static final class_2248 field_10313 = new class_2248("field_10313");
    public static final class_2248 field_10335 = new class_2248("field_10335");
    public static final class_2248 field_10343 = new class_2248("field_10343");
    public static final class_2248 field_10376 = new class_2248("field_10376");
    public static final class_2248 field_10378 = new class_2248("field_10378");
    public static final class_2248 field_10382 = new class_2248("water");
    public static final class_2248 field_10428 = new class_2248("field_10428");
    public static final class_2248 field_10430 = new class_2248("field_10430");
    public static final class_2248 field_10463 = new class_2248("field_10463");
    public static final class_2248 field_10479 = new class_2248("field_10479");
    public static final class_2248 field_10503 = new class_2248("field_10503");
    public static final class_2248 field_10539 = new class_2248("field_10539");
    public static final class_2248 field_10583 = new class_2248("field_10583");
    public static final class_2248 field_16492 = new class_2248("field_16492");
    public static final class_2248 field_28673 = new class_2248("field_28673");
    public static final class_2248 field_28674 = new class_2248("field_28674");
    public static final class_2248 field_37551 = new class_2248("field_37551");
    public static final class_2248 field_42731 = new class_2248("field_42731");
    public static final class_2248 field_55741 = new class_2248("field_55741");
    public static final class_2248 field_55742 = new class_2248("field_55742");

    private class_2246() {}
}
